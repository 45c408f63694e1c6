/*
 * Binds the refer-video screen and routes its taps. Five ClickListeners carry source ids 1 to 5
 * into one onClick. Id 1 finishes the activity, 2 opens the tutorial video, 3 and 4 turn the
 * switch on or off, and 5 starts the tutorial flow when the data manager reports a connection.
 * Every branch reaches ReferVidActivity through the view model's view reference, so taps do
 * nothing until setVariable has stored a DataManagerTask. executeBindings attaches the listeners
 * only when bit 1 of dirtyFlags is set.
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalrivex.social.data.DataManager;
import com.zalrivex.social.data.local.prefs.PreferencesHelper;
import com.zalrivex.social.views.referVid.ReferVidActivity;

import callback.ClickHandler;
import callback.ClickListener;
import app.refervid.ReferVidCallback;
import app.sync.DataManagerTask;
import app.text.StringUtils;
import app.ui.base.BaseActivity;
import app.ui.base.BaseViewModel;
import com.zalrivex.social.R;

public final class ReferVidBinding extends WebPageBinding implements ClickHandler {

    /**
     * Slots 6 to 10 are found by id. Slots 0 to 5, including the root, the back layout and the
     * play image, come from layout tags.
     */
    public static final SparseIntArray VIEWS_WITH_IDS;

    public final LinearLayout backLayout;

    public final ImageView playImage;

    public final ClickListener tutorialClickListener;

    public final ClickListener switchOnClickListener;

    public final ClickListener switchOffClickListener;

    public final ClickListener backClickListener;

    public final ClickListener playClickListener;

    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        sparseIntArray.put(R.id.constraintLayout, 6);
        sparseIntArray.put(R.id.webView, 7);
        sparseIntArray.put(R.id.referVidProgressBar, 8);
        sparseIntArray.put(R.id.referVidSecondCard, 9);
        sparseIntArray.put(R.id.radioGroup, 10);
    }

    public ReferVidBinding(View view) {
        // Eleven slots cover the indexes 0 to 10.
        this(view, ViewDataBinding.mapBindings(null, view, 11, null, VIEWS_WITH_IDS));
    }

    private ReferVidBinding(View view, Object[] bindings) {
        // The superclass takes its views purely by slot, so changing a slot number here changes
        // which view each inherited field holds.
        super(view, (CardView) bindings[5], (CardView) bindings[9], (ProgressBar) bindings[8], (RadioButton) bindings[4], (RadioButton) bindings[3], (WebView) bindings[7]);
        this.dirtyFlags = -1L;
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[6];
        RadioGroup radioGroup = (RadioGroup) bindings[10];
        // buttonContinue and the two radio buttons are inherited fields already set by super, so
        // their tags can be cleared here.
        buttonContinue.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.backLayout = (LinearLayout) bindings[1];
        this.backLayout.setTag(null);
        this.playImage = (ImageView) bindings[2];
        this.playImage.setTag(null);
        radioDisagree.setTag(null);
        radioAgree.setTag(null);
        setRootTag(view);
        // Each listener's first argument is the source id that onClick branches on.
        this.tutorialClickListener = new ClickListener(5, 0, this);
        this.switchOnClickListener = new ClickListener(3, 0, this);
        this.switchOffClickListener = new ClickListener(4, 0, this);
        this.backClickListener = new ClickListener(1, 0, this);
        this.playClickListener = new ClickListener(2, 0, this);
        synchronized (this) {
            // Bit 1 starts set so the first executeBindings() attaches all five listeners. setVariable() only sets bit 0,
            // so they are never attached again.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId) {
        // The ids are tested in a nested chain. Id 1 skips to the end and finishes the activity, 2
        // plays the video, 3 and 4 set the switch, 5 starts the tutorial, and any other id returns
        // without effect.
        if (sourceId != 1) {
            String videoId = null;
            if (sourceId != 2) {
                if (sourceId == 3) {
                    BaseViewModel baseViewModel2 = this.viewModel;
                    if (baseViewModel2 != null) {
                        ReferVidCallback referVidCallback = (ReferVidCallback) baseViewModel2.getViewRef();
                        if (referVidCallback != null) {
                            ((ReferVidActivity) referVidCallback).setSwitchState(true);
                        }
                    }
                    return;
                }
                if (sourceId != 4) {
                    BaseViewModel baseViewModel = this.viewModel;
                    if (sourceId != 5 || baseViewModel == null) {
                        return;
                    }
                    ReferVidCallback referVidCallback2 = (ReferVidCallback) baseViewModel.getViewRef();
                    if (referVidCallback2 != null) {
                        BaseActivity baseActivity2 = (ReferVidActivity) referVidCallback2;
                        // getViewModel is cast to DataManagerTask, so a view model of another type
                        // throws ClassCastException.
                        DataManagerTask referVidController = (DataManagerTask) baseActivity2.getViewModel();
                        if (referVidController != null) {
                            DataManager dataManager = referVidController.getDataManager();
                            if (dataManager != null) {
                                androidx.databinding.ObservableBoolean connect = dataManager.getConnect();
                                // The tutorial starts only when getConnect() is non-null and
                                // connect.get() is true.
                                if (connect != null && connect.get()) {
                                    // The progress is shown first, and then the controller and the
                                    // data manager are fetched again for the tutorial call.
                                    baseActivity2.showNonCancelableProgress(true);
                                    DataManagerTask referVidController2 = (DataManagerTask) baseActivity2.getViewModel();
                                    if (referVidController2 != null) {
                                        DataManager dataManager2 = referVidController2.getDataManager();
                                        if (dataManager2 != null) {
                                            dataManager2.onTutorial(null, baseActivity2, "TYPE_VIEW_MODEL_REFER_VID", referVidController2);
                                            return;
                                        }
                                    }
                                    return;
                                }
                            }
                        }
                        // Reached when the controller, data manager or connect is null, or
                        // connect.get() is false.
                        baseActivity2.showMessageResId(R.string.error_load_failed);
                    }
                    return;
                }
                // The id 4 path works like the id 3 path but passes false.
                BaseViewModel baseViewModel5 = this.viewModel;
                if (baseViewModel5 != null) {
                    ReferVidCallback referVidCallback5 = (ReferVidCallback) baseViewModel5.getViewRef();
                    if (referVidCallback5 != null) {
                        ((ReferVidActivity) referVidCallback5).setSwitchState(false);
                    }
                }
                return;
            }
            BaseViewModel baseViewModel6 = this.viewModel;
            if (baseViewModel6 != null) {
                ReferVidCallback referVidCallback6 = (ReferVidCallback) baseViewModel6.getViewRef();
                if (referVidCallback6 != null) {
                    ReferVidActivity referVidActivity = (ReferVidActivity) referVidCallback6;
                    String trimmedUrl = null;
                    // videoUrl only decides whether to go on; the id actually played comes from
                    // the preferences.
                    String videoUrl = referVidActivity.videoUrl;
                    if (videoUrl != null) {
                        trimmedUrl = StringUtils.trim(videoUrl).toString();
                    }
                    // A null or blank URL stops here; for example, "  " trims to an empty string.
                    if (trimmedUrl == null || trimmedUrl.length() == 0) {
                        return;
                    }
                    DataManagerTask referVidController3 = (DataManagerTask) referVidActivity.getViewModel();
                    if (referVidController3 != null) {
                        PreferencesHelper preferencesHelper = referVidController3.getDataManager();
                        if (preferencesHelper != null) {
                            // If the controller or its data manager is null, videoId stays null
                            // and string concatenation puts the text null into both URIs.
                            videoId = preferencesHelper.getTutorialVid();
                        }
                    }
                    try {
                        // The vnd.youtube scheme is tried first. ActivityNotFoundException means
                        // no installed activity handles it.
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("vnd.youtube:" + videoId));
                        intent.putExtra("VIDEO_ID", videoId);
                        referVidActivity.startActivity(intent);
                        return;
                    } catch (ActivityNotFoundException e) {
                        // No YouTube app installed: fall back to the browser
                        try {
                            referVidActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.youtube.com/watch?v=" + videoId)));
                            return;
                        } catch (ActivityNotFoundException e2) {
                            // When neither the app nor a browser resolves the intent, the
                            // exception is passed to the activity to show.
                            referVidActivity.showErrorFromException(e2);
                            return;
                        }
                    }
                }
                return;
            }
            return;
        }
        // The id 1 path finishes the activity only when both the view model and its view reference
        // are set.
        BaseViewModel baseViewModel8 = this.viewModel;
        if (baseViewModel8 == null) {
            return;
        }
        ReferVidCallback referVidCallback8 = (ReferVidCallback) baseViewModel8.getViewRef();
        if (referVidCallback8 == null) {
            return;
        }
        ((ReferVidActivity) referVidCallback8).finish();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Bit 1 is set only by the constructor and by invalidateAll, so the listeners are attached
        // on those passes.
        if ((flags & 2) != 0) {
            this.buttonContinue.setOnClickListener(this.tutorialClickListener);
            this.backLayout.setOnClickListener(this.backClickListener);
            this.playImage.setOnClickListener(this.playClickListener);
            this.radioDisagree.setOnClickListener(this.switchOffClickListener);
            this.radioAgree.setOnClickListener(this.switchOnClickListener);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // No observable fields are registered, so nothing reaching here triggers a rebind.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        if (1 != variableId) {
            return false;
        }
        // Throws ClassCastException unless obj is a DataManagerTask; null is accepted.
        this.viewModel = (DataManagerTask) obj;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // notifyChange and requestRebind still run, but unless bit 1 is also pending the resulting
        // pass finds only bit 0 and changes no view.
        notifyChange();
        requestRebind();
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resetting to bit 1 makes the next pass attach all five listeners again.
            dirtyFlags = 2L;
        }
        requestRebind();
    }
}
