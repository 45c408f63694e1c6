package app.refund;

import androidx.databinding.ObservableField;

/** The item a refund-account row binds: its title, observed by the row's binding. */
public final class ResultBinding {
    public ObservableField<String> title;

    public void setTitle(ObservableField<String> title) {
        this.title = title;
    }
}
