/*
 * Declares the app-wide state and operations that screens and services share. Most members are
 * getter and setter pairs for in-memory values, grouped by feature, plus calls that act on that
 * state. App feeds part of it from the system: onCreate sets the Places client, reset starts a new
 * autocomplete session, and a network callback rewrites the Wi-Fi, mobile, connect, connect-init
 * and ntkSet flags on every change. The reload, counter and cart values are MutableLiveData
 * holders, so screens can both read them and observe them.
 */
package com.zalrivex.social.data;

import android.app.Activity;
import android.content.Context;
import android.widget.ProgressBar;
import androidx.cardview.widget.CardView;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.MutableLiveData;
import app.location.AddressCallback;
import com.zalrivex.social.data.local.model.Filter;
import com.zalrivex.social.data.local.prefs.PreferencesHelper;
import com.zalrivex.social.data.remote.ApiHelper;
import com.zalrivex.social.data.remote.model.carts.VariationRequest;
import com.zalrivex.social.data.remote.model.countries.CountrySpec;
import com.zalrivex.social.data.remote.model.location.LocationValue;
import com.zalrivex.social.data.remote.model.payment.Payment;
import com.zalrivex.social.data.remote.model.product.Product;
import com.zalrivex.social.data.remote.model.refund.RefundResult;
import com.zalrivex.social.data.remote.model.topUp.TopUp;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.net.PlacesClient;
import java.util.ArrayList;

/**
 * Extends PreferencesHelper and ApiHelper, so the one object that AppComponent.getDataManager
 * returns also answers for their members, and the default methods below may forward to inherited
 * ones.
 */
public interface DataManager extends PreferencesHelper, ApiHelper {

    // DATA
    PlacesClient getGooglePlacesClient();
    /**
     * App.refresh writes this, first during App.onCreate right after the component is built. The
     * location searches near the end of this interface need it to be set already.
     */
    void setGooglePlacesClient(PlacesClient value);
    AutocompleteSessionToken getTokenSearchSession();
    /**
     * App.reset stores a fresh AutocompleteSessionToken before the address map opens. Places
     * treats autocomplete requests that share one token as one session, so reusing a token across
     * map openings would join separate searches into one session.
     */
    void setTokenSearchSession(AutocompleteSessionToken value);

    // FILTER
    Filter getFilterHome();
    void setFilterHome(Filter value);
    Integer getHomeBackPos();
    /**
     * Integer rather than int, so the type allows null, and callers that unbox it into an int must
     * check it first.
     */
    void setHomeBackPos(Integer value);

    // COUNTRIES
    ArrayList<CountrySpec> getCountries();
    void setCountries(ArrayList<CountrySpec> value);

    // CONNECTION
    boolean isConnectInit();
    /**
     * App only ever passes true here, and only while at least one internet-capable network is
     * tracked. Once set, it records that a connection has been seen, while setConnect follows the
     * current state.
     */
    void setConnectInit(boolean value);
    /**
     * Connection state is read as a nullable ObservableBoolean but written as a Boolean, so this is not a
     * matching getter and setter pair. Callers must handle a null result.
     */
    ConnectState getConnect();
    /**
     * App passes true while any tracked internet network remains. For example, with Wi-Fi and
     * cellular both up, losing Wi-Fi still passes true here but makes setWifi false. Losing the
     * last network passes false.
     */
    void setConnect(boolean value);
    boolean isWifi();
    /**
     * Recomputed on every network callback from all tracked networks. It is true when any of them
     * has the Wi-Fi transport, and a network whose capabilities came back null counts toward
     * neither this nor setMobile.
     */
    void setWifi(boolean value);
    boolean isMobile();
    void setMobile(boolean value);

    // TOKEN
    void setTokenChat();

    // LOGOUT
    void logoutClear();

    // ADDRESS LOCATION
    void setAddressCurrentLocation(Activity activity);
    void getAddressLatLng(Activity activity, LatLng latLng, boolean isCurrent, AddressCallback observer);
    LocationValue getAddressMap();
    void setAddressMap(LocationValue value);
    LocationValue getCurrentLocation();
    void setCurrentLocation(LocationValue value);

    // COUNTER
    MutableLiveData<Long> getCounterFreeTimer();
    /**
     * Observers attach to a holder, not to this property, so one that observed an earlier holder
     * does not see values posted to a holder set here later.
     */
    void setCounterFreeTimer(MutableLiveData<Long> value);

    // HOME
    long getPosPlay();
    void setPosPlay(long value);
    boolean isGameTransit();
    void setGameTransit(boolean value);
    boolean isGameStarted();
    void setGameStarted(boolean value);
    boolean isGameEnd();
    void setGameEnd(boolean value);
    LocationValue getDefaultLocation();
    void setDefaultLocation(LocationValue value);
    LocationValue getDefaultLocationEdit();
    void setDefaultLocationEdit(LocationValue value);
    String getIdOrder();
    void setIdOrder(String value);
    RefundResult getCurrentAccountRefundEdit();
    void setCurrentAccountRefundEdit(RefundResult value);
    // ORDER RELOADS
    MutableLiveData<Integer> getOrderReloadPersonal();
    void setOrderReloadPersonal(MutableLiveData<Integer> value);
    MutableLiveData<Integer> getOrderReloadGroup();
    void setOrderReloadGroup(MutableLiveData<Integer> value);

    // GROUP
    String getIdGroup();
    void setIdGroup(String value);
    String getIdGroupDeal();
    void setIdGroupDeal(String value);
    boolean isLastGroupMember();
    void setLastGroupMember(boolean value);

    void countMesrat(String ntk);

    /** Queues a push to the subscribers of topic (a chat group); sender is the chat that sent it. */
    void sendNotificationToTopic(String topic, Object sender);
    void setGroupOrderMin();

    /**
     * The callback parameters here and in the other operations are typed Object, so the compiler
     * checks nothing about what callers pass.
     */
    void groupCreate(int type, String name, String id, String ntk, Double price, boolean isEdit, String country, ArrayList<VariationRequest> place, String invite, Object callback);
    void groupJoin(String name, String country, String img, Double price, int qty, boolean isCheckout, String ntk, ArrayList<VariationRequest> place, boolean isEdit, String accountChange, Object callback);

    // CART
    MutableLiveData<Integer> getCartCount();
    void setCartCount(MutableLiveData<Integer> value);
    MutableLiveData<Integer> getCartCountGroup();
    void setCartCountGroup(MutableLiveData<Integer> value);
    MutableLiveData<Integer> getCartCountSingle();
    void setCartCountSingle(MutableLiveData<Integer> value);
    MutableLiveData<Boolean> getCartReload();
    void setCartReload(MutableLiveData<Boolean> value);
    String getCartGroupID();
    void setCartGroupID(String value);
    String getCartGroupDealID();
    void setCartGroupDealID(String value);
    void setCountCarts();
    boolean isOrderRedirect();
    void setOrderRedirect(boolean value);
    void checkFirsTimeOrder();
    void cartAdd(String id, String store, int qty, Double price, boolean isEdit, String country, ArrayList<VariationRequest> extra, String currency, Object callback);
    void cartUpdate(String id, String country, String ntk, String cartID, int qty, Double price, boolean isEdit, ArrayList<VariationRequest> product, String typeRedirect, Object callback);
    Boolean isExtraProcessed();
    void setExtraProcessed(Boolean value);
    /**
     * Forwards to isExtraProcessed, so both getter names give the same boxed value. The type
     * allows null, and unboxing null into a boolean throws NullPointerException.
     */
    default Boolean getExtraProcessed() { return isExtraProcessed(); }
    // CART - PAYMENT
    LocationValue getCartLocation();
    void setCartLocation(LocationValue value);
    LocationValue getCartLocationGroup();
    void setCartLocationGroup(LocationValue value);
    LocationValue getCartLocationIndividual();
    void setCartLocationIndividual(LocationValue value);
    /**
     * Boxed, as are isCartLeaderPick and isLeaderDistribute, whereas isCartLeaderDistribute and
     * isCartPersonal are plain booleans. The boxed ones allow null, so callers that test them
     * directly need a null check.
     */
    Boolean isPickLeader();
    void setPickLeader(Boolean value);
    boolean isCartPersonal();
    void setCartPersonal(boolean value);
    Boolean isCartLeaderPick();
    void setCartLeaderPick(Boolean value);
    Boolean isLeaderDistribute();
    void setLeaderDistribute(Boolean value);
    boolean isCartLeaderDistribute();
    void setCartLeaderDistribute(boolean value);
    boolean isGroupCartCheckout();
    void setGroupCartCheckout(boolean value);
    Payment getCartPay();
    void setCartPay(Payment value);
    String getCartPayMethod();
    void setCartPayMethod(String value);
    String getCartPayAccount();
    void setCartPayAccount(String value);
    Payment getPaymentIndividual();
    void setPaymentIndividual(Payment value);
    String getPaymentIndividualMethod();
    void setPaymentIndividualMethod(String value);
    String getPaymentIndividualAccount();
    void setPaymentIndividualAccount(String value);
    Payment getPaymentGroup();
    void setPaymentGroup(Payment value);
    String getPaymentGroupMethod();
    void setPaymentGroupMethod(String value);
    String getPaymentGroupAccount();
    void setPaymentGroupAccount(String value);
    /**
     * Most of its eighteen parameters are Strings or booleans, so arguments passed in the wrong
     * order still compile. Callers must follow this exact order.
     */
    void payComplete(String orderId, String paid, String ntk, boolean isCheckout, boolean careInclude, Payment value, String coupon, double amount, ProgressBar pay, CardView idOrder, boolean isDeal, String coupons, String screen, String currency, String name, boolean isProcess, String ntk2, Object callback);
    void setUserPayment(boolean isIndividual, boolean isGroupLate, double amount, String mode, Object callback);
    void checkPaid(boolean screen, boolean country, boolean payments, String id, String time, String ntk, Object callback);

    // TUTORIAL
    boolean isShowGuideInitial();
    void setShowGuideInitial(boolean value);
    boolean isShowGuideRateProduct();
    void setShowGuideRateProduct(boolean value);
    boolean isShowRewardFirst();
    void setShowRewardFirst(boolean value);
    void onTutorial(Product product, Context context, String type, Object callback);

    // TOP-UP
    ArrayList<TopUp> getTopUps();
    void setTopUps(ArrayList<TopUp> value);
    void setTopUpValues(ArrayList<TopUp> values);

    // RATE
    Boolean isRateApp();
    void setRateApp(Boolean value);
    void onUserAgent(String ntk, String coupon, String screen, String type, String mode, boolean isShare, boolean isCheck, Product product, Context context, String name, Object callback);

    // GAME
    Boolean isNtkSet();
    /**
     * App sets this true on every network callback, losses included, so it does not tell whether a
     * network is up; getConnect holds that.
     */
    void setNtkSet(Boolean value);
    void onGameAudio(int value);
    void onGameStopAudio();

    boolean isDiscount();
    void setDiscount(boolean value);

    // GROUP ORDER
    boolean isGroupOrders();
    void setGroupOrders(boolean value);
    Boolean isGroupLocation();
    void setGroupLocation(Boolean value);
    boolean isBenchmarkGuideAccount();
    void setBenchmarkGuideAccount(boolean value);
    Boolean isCartGroupBack();
    void setCartGroupBack(Boolean value);
    MutableLiveData<Boolean> getSocialReloadGroup();
    void setSocialReloadGroup(MutableLiveData<Boolean> value);
    Boolean isCartSelection();
    void setCartSelection(Boolean value);
    boolean isOrderGroup();
    void setOrderGroup(boolean value);
    /**
     * Getter-style names that forward to the is-prefixed methods. isShowExplore is not declared
     * here, so it comes from PreferencesHelper or ApiHelper.
     */
    default boolean getOrderGroup() { return isOrderGroup(); }
    default boolean getShowExplore() { return isShowExplore(); }

    // LINK
    boolean isLinkOpen();
    void setLinkOpen(boolean value);

    Boolean isStart();
    void setStart(Boolean value);

    // CONFIG
    void countriesFetch();

    void setDevice(String value);

    void searchLocation(String value, String model, Object callback);

    void setSelectedLocation(String value, ArrayList<String> values, String type, String name, Object callback);

    // VIBRATE
    void vibrate();
}
