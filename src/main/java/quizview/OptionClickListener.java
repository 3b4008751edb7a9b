package quizview;

import android.view.View;

import quiz.params.QuizAnswerParams;

import app.viewmodel2.ItemViewModel;
import app.viewmodel2.ViewModelEntry;

import uk.co.quarator.maf.eventbus.MAFEventBus;

/**
 * Sends selected option data to MAF event bus.
 */
public final class OptionClickListener implements View.OnClickListener {

    public final ItemViewModel option;
    public final ViewModelEntry answer;

    public OptionClickListener(ItemViewModel option, ViewModelEntry answer) {
        this.option = option;
        this.answer = answer;
    }

    @Override
    public void onClick(View view) {
        // The option is disabled before announcing, so a second tap on the same view cannot send
        // another event.
        view.setEnabled(false);
        view.setClickable(false);
        // The event carries the quiz id and question number of the options model plus the key and
        // value of the tapped entry.
        MAFEventBus.getInstance().announce(new MAFEventBus.Event("QuizOptionSelectedEvent",
                new QuizAnswerParams(option.containerType, option.position, answer.key, answer.label)));
    }
}
