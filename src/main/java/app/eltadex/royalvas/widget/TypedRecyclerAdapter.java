package app.eltadex.royalvas.widget;

import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView adapter over items of type T.
 */
public abstract class TypedRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
