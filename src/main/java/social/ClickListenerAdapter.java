package social;

import androidx.fragment.app.DialogFragment;

/**
 * The dialog fragment that owns a {@link BackAwareDialog}.
 */
public abstract class ClickListenerAdapter extends DialogFragment {
}
