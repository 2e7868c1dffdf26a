/*
 * Trip-planning form. onCreateView inflates a right-to-left or left-to-right layout according to
 * the language's locale group and binds the views. setupViews then fills the city spinner and
 * wires the day counter and the search button. A TextWatcher on the budget field reformats typed
 * input as a comma-grouped number. The search button requires a non-empty budget and starts
 * ActPlanSearch with the selected city name.
 */
package app.eltadex.royalvas.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import app.eltadex.royalvas.App;
import app.eltadex.royalvas.R;
import app.eltadex.royalvas.activity.ActPlanSearch;
import app.eltadex.royalvas.util.CityLoader;
import app.eltadex.royalvas.helper.ContextHelper;
import app.eltadex.royalvas.util.DialogHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class FrgPlaning extends Fragment {
    /**
     * Static, so all instances share it; onCreateView sets it before setupViews reads it.
     */
    static Activity activity;
    @BindView(R.id.city) Spinner city;
    @BindView(R.id.bodje) EditText bodje;
    @BindView(R.id.plus) ImageView plus;
    @BindView(R.id.minus) ImageView minus;
    @BindView(R.id.day) TextView day;
    @BindView(R.id.gotosearch) FloatingActionButton gotosearch;
    private View rootView;
    private ContextHelper helper;
    /**
     * Needs the bound views and the activity field, so onCreateView calls it after
     * ButterKnife.bind.
     */
    public  void setupViews(){
        CityLoader cityLoader=new CityLoader(activity);

        // The spinner lists the strings CityLoader returns for the "Cities" key, in the order it
        // returns them.
        ArrayAdapter adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, cityLoader.getList("Cities"));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        city.setAdapter(adapter);
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The day text must parse as an integer. There is no upper limit, so "3" simply
                // becomes "4".
                int days = Integer.parseInt(day.getText().toString()) + 1;

                day.setText(String.valueOf(days));
            }
        });
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int days = Integer.parseInt(day.getText().toString()) - 1;
                // Clamps at zero: pressing minus at "0" computes -1 and shows 0 instead.
                if (days <0){
                    day.setText(String.valueOf(0));
                }else {
                    day.setText(String.valueOf(days));

                }
            }
        });
        gotosearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (day.getText().toString().length() < 0) {
                    DialogHelper.showMessage(activity, getActivity().getString(R.string.rozsafar));
                } else if (bodje.getText().length() ==0) {
                    DialogHelper.showMessage(activity, getActivity().getString(R.string.lotfanbodjesafar));
                } else {
                    // Only the selected city's display string goes into the Intent, under the
                    // extra "city".
                    Intent intent= new Intent (activity,ActPlanSearch.class);

                    intent.putExtra("city",city.getSelectedItem().toString());

                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        helper  =new ContextHelper(activity);

        // The layout file depends on the locale group, and both layouts must contain every bound
        // id.
        if (App.getLocaleGroup(helper.getLanguage()).equals("rtl"))
            rootView = inflater.inflate(R.layout.frg_planing, container, false);
        else
            rootView = inflater.inflate(R.layout.frg_planingen, container, false);
        ButterKnife.bind(this, rootView);
        setupViews();

        bodje.addTextChangedListener(new TextWatcher() {
            // Guards against re-entry. s.replace and setText below fire this watcher again, and
            // the flag makes those nested calls do nothing.
            boolean updating = false;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {


                if (!updating) {
                    updating = true;

                    // Removes every non-digit, including earlier grouping commas. For example,
                    // "12,3456" becomes "123456" and is shown as "123,456".
                    String text = s.toString().replaceAll("[^\\d]", "");
                    double number;

                    try {
                        number = Double.parseDouble(text);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        number = 0;
                    }
                    // The English locale keeps ',' as the grouping separator and ASCII digits
                    // whatever the device language is.
                    NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
                    ((DecimalFormat) numberFormat).applyPattern("###,###.###");
                    s.replace(0, s.length(), numberFormat.format(number));


                    // A value of zero, including a field that was just emptied, is shown as an
                    // empty field rather than "0".
                    if (s.toString().equals("0")) {

                        bodje.setText("");

                    }


                    updating = false;


                }

            }
        });


        return rootView;
    }



}
