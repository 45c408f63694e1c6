package app.game;

import com.zalrivex.social.data.remote.model.torleLia.TorleLiaProduct;
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaSession;

/**
 * The two rush-game screens a TorleLiaPresenter reports to: the start screen (TorleLiaStartActivity)
 * and the playing screen (TorleLiaPlayingActivity). Each screen overrides the calls it answers;
 * the presenter's and helpers' calls lead to both screens' forms, so a session with its link goes
 * to openPlayingScreen (start) and updateSession (playing), one still without a link to
 * shareSession and prepareShare, a game name to onGameNameLoaded and shareWithName.
 * Written in Java so Kotlin callers can read getGameName() as gameName.
 */
public interface TorleLiaView {

    String getGameName();

    void showMessage(String message);

    void showMessageResId(int message);

    void showErrorFromThrowable(Throwable throwable);

    void setLoading(boolean loading);

    default void showMessage(int messageResId) {
        showMessageResId(messageResId);
    }

    default void setGameSession(TorleLiaSession session) {
        openPlayingScreen(session);
        updateSession(session);
    }

    default void showSessionWithoutLink(TorleLiaSession session) {
        shareSession(session);
        prepareShare(session);
    }

    default void onGamesLoaded(String gameName, TorleLiaSession session) {
        onGameNameLoaded(gameName, session);
        shareWithName(gameName, session);
    }

    default void showProduct(TorleLiaProduct product) {
        onProductLoaded(product);
    }

    default void hideRefresh() {
        setProgressVisible(false);
    }

    default void showErrorState() {
        onSessionEnded();
        onSessionIdle();
    }

    default void closeGame() {
        close();
    }

    // Start screen (activity_game_rush_start, ProfileBinding): the product row, the help button,
    // and the play button with its label, in the layout's order.
    default void onProfileClick() {
        showExitDialog();
    }

    default void onAvatarClick() {
        showHelpDialog();
    }

    default void onFollowClick() {
        refreshSession();
    }

    // Playing screen (activity_game_rush_playing, SliderSettingsBinding): close, guide, and the
    // share row with its label.
    default void onSaveClick() {
        close();
    }

    default void onResetClick() {
        showGuideDialog();
    }

    default void onAdjustClick() {
        copyGameLink();
    }

    // Start screen
    default void showHelpDialog() {}

    default void onSessionStarted() {}

    default void onSessionEnded() {}

    default void shareSession(TorleLiaSession session) {}

    default void onGameNameLoaded(String gameName, TorleLiaSession session) {}

    default void refreshSession() {}

    default void openPlayingScreen(TorleLiaSession session) {}

    default void setProgressVisible(boolean show) {}

    default void showExitDialog() {}

    // Playing screen
    default void close() {}

    default void updateSession(TorleLiaSession session) {}

    default void shareWithName(String name, TorleLiaSession session) {}

    default void prepareShare(TorleLiaSession session) {}

    default void onSessionIdle() {}

    default void showGuideDialog() {}

    default void restartPolling() {}

    default void setContainerVisible(boolean visible) {}

    default void loadGame() {}

    default void onProductLoaded(TorleLiaProduct product) {}

    default void copyGameLink() {}
}
