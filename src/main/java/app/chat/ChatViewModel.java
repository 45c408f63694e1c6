/*
 * Drives the chat screen: it checks connectivity through the DataManager, shows progress or
 * messages on the attached view, and hands the actual loading to coroutines launched in this view
 * model's scope or to the message subscription helper. Loading goes from loadChat either to
 * loadContact when no contact id is known yet, to a messages subscription, or to a single group
 * fetch. Sending picks a contact or a group message task. The Firestore listener held in
 * listenerRegistration is removed when the view model is cleared.
 */
package app.chat;

import app.ui.base.BaseActivity;
import app.ui.base.BaseViewModel;
import app.util3.AppUtils;

import scheduler.SchedulerProvider;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.text.StringUtils;

import com.zalrivex.social.R;
import com.zalrivex.social.data.DataManager;
import com.zalrivex.social.data.remote.model.group.Group;
import com.zalrivex.social.data.remote.model.message.Message;
import com.zalrivex.social.views.chat.ChatActivity;
import com.zalrivex.social.views.group.GroupActivity;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.ListenerRegistration;

import coroutines.CoroutineLauncher;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class ChatViewModel extends BaseViewModel<ChatView> {

    public ChatViewModel(
            @NonNull DataManager dataManager,
            @NonNull SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }

    // Static, so the caller supplies the view model whose scope runs fetchGroups; the group may be
    // null and is forwarded with the update and scroll flags unchanged.
    public static void openGroup(@Nullable Group group, @NonNull final ChatViewModel viewModel,
                                 boolean update, boolean scrollToBottom) {
        CoroutineLauncher.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel),
                (scope, continuation) -> FetchGroupsLambdaKt.fetchGroups(scope, viewModel, group, scrollToBottom, update, continuation));
    }

    public static void openChat(
            @NonNull final ChatViewModel viewModel,
            @Nullable String chatId,
            boolean isGroup) {
        Bundle bundle = new Bundle();
        // Chat_ID is added only for a non-null id, while Type is always set, to Group or Contact.
        if (chatId != null) {
            bundle.putString("Chat_ID", chatId);
        }
        bundle.putString("Type", isGroup ? "Group" : "Contact");
        // The same bundle is logged twice, once with the flag false and once with it true.
        AppUtils.logAnalyticsEvent("Chat", bundle, false, null);
        AppUtils.logAnalyticsEvent("Chat", bundle, true, null);
    }

    @NonNull
    public Timestamp lastUpdated;

    @Nullable
    public ListenerRegistration listenerRegistration;

    public boolean isNavigating = false, isRefreshing = false;

    // Shows a non-cancelable progress indicator before fetching contacts; an attached view must be
    // a BaseActivity or the cast throws.
    public final void loadContact() {
        ChatView view = (ChatView) getViewRef();
        if (view != null) {
            BaseActivity activity = (BaseActivity) view;
            activity.showNonCancelableProgress(true);
        }
        CoroutineLauncher.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this),
                (scope, continuation) -> FetchContactsLambdaKt.fetchContacts(scope, this, continuation));
    }

    public final void loadChat(@Nullable final String groupId, final boolean fromGroupObserver) {
        DataManager dataManager = getDataManager();
        // Every loading path needs a connection; offline, only the no-internet message is shown.
        if (dataManager.getConnect().get()) {
            // From the group observer with no contact id yet, contacts are loaded first instead of
            // subscribing to messages.
            if (fromGroupObserver && dataManager.getContactId() == null) {
                loadContact();
            } else {
                // From the observer with a known contact, subscribes with no group id or name,
                // scrolling to bottom and with the toast on; a null groupId outside the observer
                // path does nothing.
                if (fromGroupObserver) {
                    updateGroup(null, null, true, true);
                } else if (groupId != null) {
                    ChatView view = (ChatView) getViewRef();
                    if (view != null) {
                        BaseActivity activity = (BaseActivity) view;
                        activity.showNonCancelableProgress(true);
                    }
                    CoroutineLauncher.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this),
                            (scope, continuation) -> FetchGroupCoroutineKt.fetchGroupCoroutine(this, groupId, continuation));
                }
            }
        } else {
            ChatView view = (ChatView) getViewRef();
            if (view != null) {
                BaseActivity activity = (BaseActivity) view;
                activity.showMessageResId(R.string.no_internet);
            }
        }
    }

    public final void updateGroup(@Nullable String groupId, @Nullable String name,
                                  boolean scrollToBottom, boolean toast) {
        ChatMessagesSubscriberKt.subscribeToMessages(this, groupId, scrollToBottom, name, toast);
    }

    /** The next older page after the cursor message (paging of EndlessScrollListener kind 6). */
    public final void getMessages(@Nullable String chatId, @Nullable String cursor, boolean isGroup, boolean notOwner) {
        // Uses the same subscription as updateGroup: the cursor goes where updateGroup passes the
        // name, !isGroup where it passes scrollToBottom, and the toast is off.
        ChatMessagesSubscriberKt.subscribeToMessages(this, chatId, !isGroup, cursor, false);
    }

    public final void openGroupInfo() {
        ChatView view = (ChatView) getViewRef();
        if (view != null) {
            ChatActivity activity = (ChatActivity) view;

            String groupId = activity.groupId;

            // The id is trimmed only for the emptiness check; the intent below carries the
            // untrimmed activity.groupId.
            String trimmedGroupId;
            if (groupId != null) {
                trimmedGroupId = StringUtils.trim(groupId).toString();
            } else {
                trimmedGroupId = null;
            }

            // A blank id for a non-contact chat falls through both branches and does nothing,
            // while a contact chat always gets the groups_can_not_open message.
            if (trimmedGroupId != null
                    && trimmedGroupId.length() != 0
                    && !activity.isContact()) {

                Intent intent = new Intent(activity, GroupActivity.class);
                intent.putExtra("INTENT_GROUP_ID", activity.groupId);
                activity.startActivity(intent);

            } else if (activity.isContact()) {
                activity.showMessageResId(R.string.groups_can_not_open);
            }
        }
    }

    public final void sendMessage(boolean clearReplyContent, @NonNull Message message,
                                  @Nullable String groupId) {
        if (getDataManager().getConnect().get()) {
            // clearReplyContent selects the contact path even when groupId is set; with it false
            // and no groupId, nothing is sent.
            if (clearReplyContent) {
                new AddContactMessage(this, message).execute();
            } else if (groupId != null) {
                new AddGroupMessage(groupId, this, message).execute();
            }
        } else {
            ChatView view = (ChatView) getViewRef();
            if (view != null) {
                BaseActivity activity = (BaseActivity) view;
                activity.showMessageResId(R.string.no_internet);
            }
        }
    }

    @Override
    public final void onCleared() {
        super.onCleared();

        // Exceptions from remove() are printed and swallowed, so onCleared completes after
        // super.onCleared().
        try {
            ListenerRegistration listenerRegistration = this.listenerRegistration;
            if (listenerRegistration != null) {
                listenerRegistration.remove();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
