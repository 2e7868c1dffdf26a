/*
 * Carries a Parse object between screens. The constructor copies its simple fields into a map. On
 * the receiving side, unwrap turns each wrapper found under a known extra key into the model for
 * that key: food gives TourInfo, takhfif gives Rating, coupon gives Metrics, photo gives PhotoSet,
 * maps gives LinkPair and checklists gives TravelDetails. toModel reads the fields by their stored
 * Parse names. A field that is missing or has another type becomes null, 0 or false, so a sparse
 * object still yields a model.
 */
package app.eltadex.royalvas.tools;

import android.content.Intent;

import com.parse.ParseObject;

import java.io.Serializable;
import java.util.HashMap;

import app.eltadex.royalvas.model2.LinkPair;
import app.eltadex.royalvas.model2.Metrics;
import app.eltadex.royalvas.model2.PhotoSet;
import app.eltadex.royalvas.model2.Rating;
import app.eltadex.royalvas.model2.TourInfo;
import app.eltadex.royalvas.model2.TravelDetails;

/**
 * A Serializable copy of a ParseObject's String, Number and Boolean fields, so it can travel in an
 * Intent. A null object gives an empty copy.
 */
public class ObjectWrapper implements Serializable {
    /**
     * Holds only String, Number and Boolean values, all Serializable, so the whole wrapper can be
     * serialized into an Intent.
     */
    private HashMap<String, Serializable> values = new HashMap<>();

    public ObjectWrapper(ParseObject object) {
        if (object != null) {
            // Dates, pointers, files, arrays and other value types are skipped, so fields of those
            // types later read back as null, 0 or false.
            for (String key : object.keySet()) {
                Object value = object.get(key);
                if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                    values.put(key, (Serializable) value);
                }
            }
        }
    }

    public String getString(String key) {
        Object value = values.get(key);
        // A key that is missing or holds a number or boolean gives null, never that value turned
        // into a string.
        return value instanceof String ? (String) value : null;
    }

    private int getInt(String key) {
        Object value = values.get(key);
        // Any Number becomes an int: a Double 4.9 gives 4, a Long beyond the int range keeps only
        // its low 32 bits, and a missing key gives 0.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    private boolean getBoolean(String key) {
        // True only for a stored Boolean true; a missing key, false, or the string "true" all give
        // false.
        return Boolean.TRUE.equals(values.get(key));
    }

    /**
     * The place routers (Act_QueryNotify, Act_QueryDepp) send ObjectWrappers under the keys the
     * place detail screens read as models. This replaces each such extra with its model, filled
     * from the same fields as MerchantAdapter fills it; model extras are left as they are.
     */
    public static void unwrap(Intent intent) {
        // Only these keys are checked, and a wrapper under any other key stays a wrapper. The
        // intent changes in place, so this must run before the screen reads these extras as
        // models; running it twice changes nothing, since models are not ObjectWrappers.
        for (String key : new String[]{"food", "takhfif", "coupon", "photo", "maps", "checklists"}) {
            // A missing key gives null, which fails the instanceof test and is skipped.
            Serializable extra = intent.getSerializableExtra(key);
            if (extra instanceof ObjectWrapper) {
                // putExtra replaces the wrapper under the same key, so readers find the model
                // where they expect it.
                intent.putExtra(key, ((ObjectWrapper) extra).toModel(key));
            }
        }
    }

    private Serializable toModel(String key) {
        // Any key not matched below, which here can only be "checklists", builds a TravelDetails.
        switch (key) {
            // For example, an object with name "Cafe", coin 3.0 and active true gives a TourInfo
            // with name "Cafe", coin 3 and active true; every other field is null, 0 or false.
            case "food":
                TourInfo tourInfo = new TourInfo();
                tourInfo.setActive(getBoolean("active"));
                tourInfo.setArea(getString("area"));
                tourInfo.setAverageCost(getString("averagecost"));
                tourInfo.setCallClickRequest(getInt("callclickrequest"));
                tourInfo.setCategoryEntertainer(getString("categoryentertainer"));
                tourInfo.setCategoryFood(getString("categoryfood"));
                tourInfo.setCategoryHealth(getString("categoryhealth"));
                tourInfo.setCategoryShop(getString("categoryshop"));
                tourInfo.setCity(getString("city"));
                tourInfo.setCoin(getInt("coin"));
                tourInfo.setDescription(getString("description"));
                tourInfo.setEmail(getString("email"));
                tourInfo.setFree(getBoolean("free"));
                tourInfo.setLanguage(getString("language"));
                tourInfo.setLocation(getString("location"));
                tourInfo.setLogo(getString("logo"));
                tourInfo.setMapClickRequest(getInt("mapclickrequest"));
                tourInfo.setMerchantHitCount(getInt("merchanthitcount"));
                tourInfo.setMerchantId(getString("merchantid"));
                tourInfo.setMerchantLogo(getString("mrchantlogo"));
                tourInfo.setName(getString("name"));
                tourInfo.setPicturesHitCount(getInt("pictureshitcount"));
                tourInfo.setSort(getInt("sort"));
                tourInfo.setTag(getString("tag"));
                tourInfo.setTelephone(getString("telephone"));
                tourInfo.setWebsite(getString("website"));
                tourInfo.setPassShop(getInt("passshop"));
                return tourInfo;
            // Rating and Metrics read the same fields except the place name, which is
            // "restaurants" here and "restaurant" for coupon.
            case "takhfif":
                Rating rating = new Rating();
                rating.setActive(getBoolean("active"));
                rating.setClick(getInt("click"));
                rating.setCoin(getInt("coin"));
                rating.setCurrency(getString("currency"));
                rating.setDiscount(getString("discount"));
                rating.setName(getString("name"));
                rating.setNumber(getInt("number"));
                rating.setPeople(getInt("people"));
                rating.setPic(getString("pic"));
                rating.setPrice(getInt("price"));
                rating.setRestaurants(getString("restaurants"));
                rating.setTagFood(getString("tagfood"));
                rating.setTagServ(getString("tagserv"));
                return rating;
            case "coupon":
                Metrics metrics = new Metrics();
                metrics.setActive(getBoolean("active"));
                metrics.setClick(getInt("click"));
                metrics.setCoin(getInt("coin"));
                metrics.setCurrency(getString("currency"));
                metrics.setDiscount(getString("discount"));
                metrics.setName(getString("name"));
                metrics.setNumber(getInt("number"));
                metrics.setPeople(getInt("people"));
                metrics.setPic(getString("pic"));
                metrics.setPrice(getInt("price"));
                metrics.setRestaurant(getString("restaurant"));
                metrics.setTagFood(getString("tagfood"));
                metrics.setTagServ(getString("tagserv"));
                return metrics;
            // Up to ten picture links, linkpic1 to linkpic10; absent ones stay null.
            case "photo":
                PhotoSet photoSet = new PhotoSet();
                photoSet.setPhoto1(getString("linkpic1"));
                photoSet.setPhoto2(getString("linkpic2"));
                photoSet.setPhoto3(getString("linkpic3"));
                photoSet.setPhoto4(getString("linkpic4"));
                photoSet.setPhoto5(getString("linkpic5"));
                photoSet.setPhoto6(getString("linkpic6"));
                photoSet.setPhoto7(getString("linkpic7"));
                photoSet.setPhoto8(getString("linkpic8"));
                photoSet.setPhoto9(getString("linkpic9"));
                photoSet.setPhoto10(getString("linkpic10"));
                return photoSet;
            // Latitude and longitude come from fields "a" and "b" as strings; nothing is parsed
            // into numbers here.
            case "maps":
                LinkPair linkPair = new LinkPair();
                linkPair.setLatitude(getString("a"));
                linkPair.setLongitude(getString("b"));
                linkPair.setName(getString("name"));
                return linkPair;
            // Every amenity is read as a string, not a boolean; key lookups are case-sensitive, so
            // "outdoorActivities" must match its stored case exactly.
            default:
                TravelDetails travelDetails = new TravelDetails();
                travelDetails.setAgeRestrictions(getString("agerestrictions"));
                travelDetails.setBuffet(getString("buffet"));
                travelDetails.setCasual(getString("casual"));
                travelDetails.setFormal(getString("formal"));
                travelDetails.setHalal(getString("halal"));
                travelDetails.setIndoorActivities(getString("indooractivities"));
                travelDetails.setIndoorDesk(getString("indordesk"));
                travelDetails.setKidsFun(getString("kidsfun"));
                travelDetails.setLiveMusic(getString("livemusic"));
                travelDetails.setName(getString("name"));
                travelDetails.setOutdoorActivities(getString("outdoorActivities"));
                travelDetails.setOutdoorCooling(getString("outdoorcooling"));
                travelDetails.setOutdoorDesk(getString("outdoordesk"));
                travelDetails.setOutdoorPlayArea(getString("outdoorplayarea"));
                travelDetails.setParking(getString("parking"));
                travelDetails.setPetsAllowed(getString("petsallowed"));
                travelDetails.setSmokeShisha(getString("smokeshisha"));
                travelDetails.setTakeaway(getString("takeaway"));
                travelDetails.setWheelchair(getString("wheelchair"));
                travelDetails.setWifi(getString("wifi"));
                return travelDetails;
        }
    }
}
