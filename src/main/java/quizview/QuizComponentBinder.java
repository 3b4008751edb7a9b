/*
 * Binds three kinds of quiz content, chosen by the viewType given at construction: bullet text
 * with nested sub bullets, plain paragraphs, and end-of-quiz summary rows. Bullets and paragraphs
 * show a NamedViewModel's subtype text with inline images built from its extras. Bullets recurse
 * through ListContainerViewModel items, using a fresh binder of type 0 for each sub bullet.
 * Summary rows inflate one expandable row per cell, holding the question, the given answer, an
 * explanation and a tick or cross, and pass clicks to ExpandClickListener. The model's children
 * list decides which rows start open.
 */
package quizview;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import inline.InlineReferences;

import app.push.TaskRunner;

import textutil.CharSequences;

import app.viewmodel2.FormViewModel;
import app.viewmodel2.ListContainerViewModel;
import app.viewmodel2.NamedViewModel;
import app.viewmodel2.QuizEndRowViewModel;

import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.deck.component.view.BulletComponentView;
import uk.co.quarator.solmevan.deck.component.view.ParagraphReferenceComponentView;
import uk.co.quarator.solmevan.deck.component.view.QuizEndRowsComponentView;
import uk.co.quarator.solmevan.view.imageinline.ImageInlineTextView;
import uk.co.quarator.maf.components.ComponentView;
import uk.co.quarator.maf.components.binders.ComponentViewBinder;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;

/**
 * Binds bullet, paragraph or quiz end row views to their models, depending on the view type.
 */
public final class QuizComponentBinder implements ComponentViewBinder {

    // 0: bullets, 1: paragraphs, anything else: quiz end rows
    public final int viewType;

    /**
     * Any value other than 0 or 1 selects the summary rows branch in both bind and unbind; the
     * value is not checked.
     */
    public QuizComponentBinder(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Full-width divider in palette grey, with the same height resource as the option separators
     * but no padding.
     */
    public static View createSeparator(Context context) {
        View separator = new View(context);
        int height = context.getResources().getDimensionPixelSize(R.dimen.quiz_option_separator_height);
        separator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        separator.setBackgroundColor(ContextCompat.getColor(context, uk.co.quarator.maf.R.color.solmevan_palette_grey));
        return separator;
    }

    /**
     * The model is cast to both NamedViewModel and ListContainerViewModel, so it must be an instance of
     * both types.
     */
    public void bindBullet(BulletComponentView bulletView, ComponentViewModel model) {
        ParagraphReferenceComponentView bulletText = (ParagraphReferenceComponentView) bulletView.findViewById(R.id.bullet_text);
        LinearLayout bulletContainer = (LinearLayout) bulletView.findViewById(R.id.bullet_container);
        if (model != null) {
            NamedViewModel namedComponent = (NamedViewModel) model;
            ArrayList refContent = InlineReferences.toInlineImages(namedComponent.extras);
            bulletText.setTextWithInlineImages(namedComponent.subtype, refContent);
            bulletText.setVisibility(View.VISIBLE);
            bulletText.invalidate();
        }
        View bullet = bulletView.findViewById(R.id.bullet);
        // Each nested item must itself be a ListContainerViewModel, since the loop below casts
        // every one.
        List subBullets = ((ListContainerViewModel) model).items;
        // runs once the bullet text has been laid out
        bulletText.post(new TaskRunner(this, bulletText, bullet, 15));
        // A bullet without items keeps its text margin unchanged and stops here, which ends the
        // recursion.
        if (subBullets == null) {
            return;
        }
        int bottomPadding = bulletContainer.getContext().getResources()
                .getDimensionPixelSize(R.dimen.summary_component_top_padding);
        ViewGroup.MarginLayoutParams textLayoutParams = (ViewGroup.MarginLayoutParams) bulletText.getLayoutParams();
        // When sub bullets follow, the parent text gets a bottom margin from
        // summary_component_top_padding to space it from the first child.
        textLayoutParams.bottomMargin = bottomPadding;
        bulletText.setLayoutParams(textLayoutParams);
        for (int i = 0; i < subBullets.size(); i++) {
            ListContainerViewModel subBullet = (ListContainerViewModel) subBullets.get(i);
            // A new binder per sub bullet keeps viewType 0, so bindBullet recurses to any depth of
            // nesting.
            QuizComponentBinder subBinder = new QuizComponentBinder(0);
            BulletComponentView subBulletView = (BulletComponentView) LayoutInflater.from(bulletContainer.getContext())
                    .inflate(R.layout.bullet_component_view, bulletContainer, false);
            // The child view is attached, and its bullet icon is switched to the sub bullet
            // drawable, before the recursive call, which may add the child's own sub bullets to
            // that view's container.
            bulletContainer.addView(subBulletView);
            ((ImageView) subBulletView.findViewById(R.id.bullet)).setImageResource(R.drawable.ic_sub_bullet);
            subBinder.bindBullet(subBulletView, subBullet);
            // the last sub bullet without children of its own gets the bottom spacing
            if (i == subBullets.size() - 1) {
                List subBulletChildren = subBullet.items;
                // With three sub bullets only i = 2 is checked. It gets the margin when its items
                // are null or empty; otherwise its own last child is handled inside the recursive
                // call.
                if (subBulletChildren == null || subBulletChildren.size() <= 0) {
                    ViewGroup.MarginLayoutParams subLayoutParams = (ViewGroup.MarginLayoutParams) subBulletView.getLayoutParams();
                    subLayoutParams.bottomMargin = bottomPadding;
                    subBulletView.setLayoutParams(subLayoutParams);
                }
            }
        }
    }

    @Override
    public void bind(ComponentView viewComponent, ComponentViewModel model) {
        // The cast in each branch must match the view the caller passes for that type.
        switch (viewType) {
            case 0:
                bindBullet((BulletComponentView) viewComponent, model);
                return;
            case 1: {
                ParagraphReferenceComponentView paraComponentView = (ParagraphReferenceComponentView) viewComponent;
                // A null model leaves the paragraph unchanged, visibility included.
                if (model != null) {
                    NamedViewModel namedComponent = (NamedViewModel) model;

                    ArrayList refContent = InlineReferences.toInlineImages(namedComponent.extras);
                    paraComponentView.setTextWithInlineImages(namedComponent.subtype, refContent);
                    paraComponentView.setVisibility(View.VISIBLE);
                    paraComponentView.invalidate();
                }
                return;
            }
            default: {
                // Unlike the paragraph branch, this one has no null check, so it requires a
                // QuizEndRowViewModel.
                QuizEndRowsComponentView rowsComponentView = (QuizEndRowsComponentView) viewComponent;
                QuizEndRowViewModel rowsModel = (QuizEndRowViewModel) model;
                // children lists the indices of rows to show open. contains(i) boxes i to an
                // Integer, so the list must hold Integer values for a match.
                ArrayList expandedRows = rowsModel.children;
                ViewGroup rowsContainer = (ViewGroup) rowsComponentView.getView();
                LayoutInflater inflater = LayoutInflater.from(rowsContainer.getContext());
                // A separator goes above the first row and after each row, so n cells add 2n+1
                // views.
                rowsContainer.addView(createSeparator(rowsContainer.getContext()));
                for (int i = 0; i < rowsModel.cells.size(); i++) {
                    FormViewModel row = (FormViewModel) rowsModel.cells.get(i);
                    // One inline image list, built from the row's extras, serves every text view
                    // of the row.
                    ArrayList content = InlineReferences.toInlineImages(row.extras);
                    ViewGroup rowView = (ViewGroup) inflater.inflate(R.layout.quiz_end_row, rowsContainer, false);
                    TextView questionNumberView = (TextView) rowView.findViewById(R.id.quiz_end_question_number);
                    ImageInlineTextView questionView = (ImageInlineTextView) rowView.findViewById(R.id.quiz_end_question_details_question);
                    ImageInlineTextView yourAnswerView = (ImageInlineTextView) rowView.findViewById(R.id.quiz_end_question_details_your_answer);
                    ImageInlineTextView explanationView = (ImageInlineTextView) rowView.findViewById(R.id.quiz_end_question_details_answer_explanation);
                    ImageView tickView = (ImageView) rowView.findViewById(R.id.quiz_end_question_tick);
                    // count fills the question number placeholder of question_x_android.
                    questionNumberView.setText(rowsContainer.getContext().getString(R.string.question_x_android, row.count));
                    String answer = row.title;
                    if (!TextUtils.isEmpty(answer)) {
                        // Paragraph tags are removed from the answer before it goes into the
                        // you_said_android string. An empty or null answer leaves the view as
                        // inflated.
                        yourAnswerView.setTextWithInlineImages(rowsContainer.getContext()
                                .getString(R.string.you_said_android,
                                        answer.replaceAll("<p>", "").replaceAll("</p>", "")), content);
                    }
                    // selected chooses the tick or the cross together with a matching
                    // accessibility description.
                    if (row.selected) {
                        tickView.setImageResource(R.drawable.ic_quiz_tick);
                        tickView.setContentDescription(tickView.getContext()
                                .getString(R.string.quiz_correct_answer_accessibility_label));
                    } else {
                        tickView.setImageResource(R.drawable.ic_quiz_cross);
                        tickView.setContentDescription(tickView.getContext()
                                .getString(R.string.quiz_wrong_answer_accessibility_label));
                    }
                    explanationView.setTextWithInlineImages(row.label, content);
                    // url holds the question HTML. It is parsed into spanned text, passed through
                    // CharSequences.trim, then flattened back to a plain String, which drops the
                    // spans.
                    questionView.setTextWithInlineImages(CharSequences.trim(Html.fromHtml(row.url)).toString(), content);
                    ExpandableRelativeLayout expandableLayout = (ExpandableRelativeLayout) rowView.findViewById(R.id.quiz_end_question_expandable_layout);
                    ImageView arrow = (ImageView) rowView.findViewById(R.id.quiz_end_question_arrow_down);
                    // DecelerateInterpolator makes the expand and collapse animations slow down
                    // toward their end.
                    expandableLayout.setInterpolator(new DecelerateInterpolator());
                    // The row index i goes out with the expand and collapse events and is the same
                    // index checked against children below.
                    rowView.setOnClickListener(new ExpandClickListener(expandableLayout, arrow, i));
                    rowsContainer.addView(rowView);
                    rowsContainer.addView(createSeparator(rowsContainer.getContext()));
                    // This runs after the row is added. Rows listed as open are set expanded, with
                    // the arrow turned to 270 degrees, as ExpandClickListener turns it on expand.
                    if (expandedRows.contains(i)) {
                        expandableLayout.setExpanded(true);
                        arrow.setRotation(270.0F);
                    }
                }
            }
        }
    }

    @Override
    public void unbind(ComponentView viewComponent) {
        // Only the paragraph type undoes anything, by hiding the view; bullet and summary views
        // are merely cast.
        switch (viewType) {
            case 0: {
                BulletComponentView bulletView = (BulletComponentView) viewComponent;
                return;
            }
            case 1: {
                ParagraphReferenceComponentView componentView = (ParagraphReferenceComponentView) viewComponent;
                componentView.setVisibility(View.GONE);
                return;
            }
            default: {
                QuizEndRowsComponentView rowsComponentView = (QuizEndRowsComponentView) viewComponent;
            }
        }
    }
}
