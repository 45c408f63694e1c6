/*
 * Dialog styled with BackAwareDialogTheme that keeps the given ClickListenerAdapter as owner; back
 * presses fall through to the default Dialog handling.
 */
package social;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;
import com.zalrivex.social.R;

public final class BackAwareDialog extends Dialog
{
	public BackAwareDialog(ClickListenerAdapter paramFragment, FragmentActivity paramL)
    {
        super(paramL, R.style.BackAwareDialogTheme);
        owner = paramFragment;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
	
	public final ClickListenerAdapter owner;
}
