package app.refund;

import androidx.databinding.ObservableField;

/** One refund account row (rv_item_account): the title ItemCheckBinding observes. */
public class ResultBinding {
    public ObservableField<String> title;

    public void setTitle(ObservableField<String> title) {
        this.title = title;
    }
}
