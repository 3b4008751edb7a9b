/*
 * Fills a quiz question's options container with one inflated row per entry of an ItemViewModel.
 * Each row shows the upper-cased key and a label that is either rich text with inline images or a
 * single image. A separator goes in before the first row and after each row. Each row gets an
 * OptionClickListener, which disables the row and announces the chosen answer on the event bus.
 * Unbinding does nothing beyond casting the view.
 */
package quizview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

import app.imagespan.ImageInfo;

import inline.InlineReferences;

import app.viewmodel2.ItemViewModel;
import app.viewmodel2.NamedViewModel;
import app.viewmodel2.ViewModelEntry;

import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.deck.component.view.OptionsComponentView;
import uk.co.quarator.solmevan.view.imageinline.ImageInlineTextView;
import uk.co.quarator.maf.components.ComponentView;
import uk.co.quarator.maf.components.binders.ComponentViewBinder;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ImageComponentViewModel;

/**
 * Binds the quiz options, each with its key and a text or image label, separated by dividers.
 */
public final class OptionsComponentViewBinder implements ComponentViewBinder {

    /**
     * Rows are appended to whatever the container already holds, and a null model adds nothing.
     * For three options the container receives separator, option, separator, option, separator,
     * option, separator: seven views.
     */
    @Override
    public void bind(ComponentView viewComponent, ComponentViewModel model) {
        OptionsComponentView optionsComponentView = (OptionsComponentView) viewComponent;

        if (model != null) {
            // The cast requires an ItemViewModel; any other model type throws ClassCastException.
            ItemViewModel optionsComponent = (ItemViewModel) model;
            ViewGroup optionsViewContainer = (ViewGroup) optionsComponentView.getView();
            List<ViewModelEntry> options = optionsComponent.children;

            LayoutInflater inflater = LayoutInflater.from(optionsViewContainer.getContext());

            optionsViewContainer.addView(createSeparator(optionsViewContainer.getContext()));
            for (ViewModelEntry option : options) {
                // The row is inflated with the container as parent so it gets layout params, but
                // it is not attached (false). It is added explicitly below once its content is
                // set.
                ViewGroup optionView = (ViewGroup) inflater.inflate(R.layout.option_view, optionsViewContainer, false);

                TextView optionKeyTextView = (TextView) optionView.findViewById(R.id.option_quiz_key);
                // toUpperCase uses the default locale, so the case of the key follows the device
                // language.
                optionKeyTextView.setText(option.key.toUpperCase());

                ImageInlineTextView optionLabelView = (ImageInlineTextView) optionView.findViewById(R.id.option_quiz_label);
                ComponentViewModel labelViewModel = option.viewModel;
                if (labelViewModel instanceof NamedViewModel) {
                    NamedViewModel optionLabelViewModel = (NamedViewModel) labelViewModel;
                    // subtype holds the label text and extras its references, which are turned
                    // into inline image descriptions that the text view substitutes into that
                    // text.
                    ArrayList content = InlineReferences.toInlineImages(optionLabelViewModel.extras);
                    optionLabelView.setTextWithInlineImages(optionLabelViewModel.subtype, content);
                } else if (labelViewModel instanceof ImageComponentViewModel) {
                    ImageComponentViewModel imageLabelViewModel = (ImageComponentViewModel) labelViewModel;
                    // Only the image at index 0 is shown; any further images of the model are
                    // ignored.
                    ImageComponentViewModel.Image image = imageLabelViewModel.getImage(0);
                    ArrayList<ImageInfo> content = new ArrayList<>(1);
                    content.add(new ImageInfo("eq", image.width, image.height, image.src, image.altText));

                    // The name eq inside ${eq} must match the name given to the ImageInfo above,
                    // so the whole label becomes that single image. Labels of any other model type
                    // leave the text view as inflated.
                    optionLabelView.setTextWithInlineImages("${eq}", content);
                }

                // The listener gets the whole options model as well as this entry, because the
                // event it sends needs values from both.
                optionView.setOnClickListener(new OptionClickListener(optionsComponent, option));
                optionsViewContainer.addView(optionView);
                optionsViewContainer.addView(createSeparator(optionsViewContainer.getContext()));
            }
        }
    }

    /**
     * Builds a full-width divider whose height comes from quiz_option_separator_height. Unlike the
     * one in QuizComponentBinder, it has left padding and uses the light stroke grey.
     */
    public static View createSeparator(Context context) {
        View separator = new View(context);
        int height = context.getResources().getDimensionPixelSize(R.dimen.quiz_option_separator_height);
        separator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        separator.setPadding(context.getResources().getDimensionPixelSize(R.dimen.separator_padding_left),0,0,0);
        separator.setBackgroundColor(ContextCompat.getColor(context, uk.co.quarator.maf.R.color.solmevan_light_stroke_gray));

        return separator;
    }

    @Override
    public void unbind(ComponentView viewComponent) {
        // Only casts the view; the added rows and separators stay in the container.
        OptionsComponentView optionsComponentView = (OptionsComponentView) viewComponent;
    }
}
