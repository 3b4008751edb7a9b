/*
 * Builds the container view for one kind of deck card, chosen by the integer given at
 * construction, by inflating the matching layout. Values 0 to 4 select the end deck, glossary,
 * infographic, quote and start deck layouts, and every other value falls to the summary layout.
 * The glossary case also binds its children. It looks up each required child in a fixed order,
 * wraps or casts some of them, and hands the set to the container through setBinding before
 * returning it. If any required child is absent, it throws a NullPointerException that names that
 * child's resource.
 */
package app.container2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.button.MaterialButton;

import views.ViewWrapper;
import views.GlossaryViews;

import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.deck.component.view.ParagraphReferenceComponentView;
import uk.co.quarator.solmevan.deck.container.view.GlossaryContainerView;
import uk.co.quarator.solmevan.view.FlippableLayout;
import uk.co.quarator.maf.components.HeadlineComponentView;
import uk.co.quarator.maf.components.ParagraphComponentView;
import uk.co.quarator.maf.containers.ContainerView;
import uk.co.quarator.maf.containers.ContainerViewFactory;

import androidx.viewbinding.ViewBindings;

public final class ContainerViewBuilder implements ContainerViewFactory {
    /**
     * Layout selector fixed at construction and read on every build call, so one builder always
     * yields the same kind of container.
     */
    public final int type;

    public ContainerViewBuilder(int type) {
        this.type = type;
    }

    @Override
    public final ContainerView build(Context context) {
        // Each branch inflates a fresh view with no parent, so the root's layout_ attributes are
        // not turned into layout params here. The cast throws ClassCastException if a layout's
        // root is not a ContainerView.
        switch (type) {
            case 0:
                return (ContainerView) LayoutInflater.from(context).inflate(R.layout.end_deck_container_view, null);
            case 1:
                {
                    // The root must be a GlossaryContainerView, but it is cast only after the two
                    // flippable containers have been found.
                    View root = LayoutInflater.from(context).inflate(R.layout.glossary_view_container, null, false);
                    // Holds the id of the child checked last, reported if it is missing
                    int missingId = R.id.attribution_back_component_view;
                    // Lookups run in a fixed order and stop at the first null. missingId is moved
                    // forward just before each lookup, so the error names exactly the child that
                    // was absent.
                    View attributionBack = ViewBindings.findChildViewById(root, R.id.attribution_back_component_view);
                    if (attributionBack != null) {
                        ViewWrapper attributionBackWrapper = new ViewWrapper((ParagraphComponentView) attributionBack, 1);
                        missingId = R.id.attribution_face_component_view;
                        View attributionFace = ViewBindings.findChildViewById(root, R.id.attribution_face_component_view);
                        if (attributionFace != null) {
                            ViewWrapper attributionFaceWrapper = new ViewWrapper((ParagraphComponentView) attributionFace, 1);
                            missingId = R.id.back_container;
                            FlippableLayout backContainer = (FlippableLayout) ViewBindings.findChildViewById(root, R.id.back_container);
                            if (backContainer != null) {
                                missingId = R.id.back_content;
                                // Some children are only checked for presence and never kept. They
                                // must still exist, or build throws.
                                if (ViewBindings.findChildViewById(root, R.id.back_content) != null) {
                                    missingId = com.appsflyer.R.id.content;
                                    if (ViewBindings.findChildViewById(root, com.appsflyer.R.id.content) != null) {
                                        missingId = R.id.face_container;
                                        FlippableLayout faceContainer = (FlippableLayout) ViewBindings.findChildViewById(root, R.id.face_container);
                                        if (faceContainer != null) {
                                            GlossaryContainerView containerView = (GlossaryContainerView) root;
                                            missingId = R.id.glossary_headline;
                                            HeadlineComponentView headline = (HeadlineComponentView) ViewBindings.findChildViewById(root,
                                                    R.id.glossary_headline);
                                            if (headline != null) {
                                                missingId = R.id.glossary_paragraph_component;
                                                View paragraph = ViewBindings.findChildViewById(root, R.id.glossary_paragraph_component);
                                                if (paragraph != null) {
                                                    ViewWrapper paragraphWrapper = new ViewWrapper((ParagraphReferenceComponentView) paragraph, 2);
                                                    missingId = R.id.headlineTextView;
                                                    if (ViewBindings.findChildViewById(root, R.id.headlineTextView) != null) {
                                                        missingId = R.id.hide_button;
                                                        MaterialButton hideButton = (MaterialButton) ViewBindings.findChildViewById(root,
                                                                R.id.hide_button);
                                                        if (hideButton != null) {
                                                            missingId = R.id.question_face_label;
                                                            if (ViewBindings.findChildViewById(root, R.id.question_face_label) != null) {
                                                                missingId = R.id.reveal_button;
                                                                MaterialButton revealButton = (MaterialButton) ViewBindings.findChildViewById(root,
                                                                        R.id.reveal_button);
                                                                if (revealButton != null) {
                                                                    // Reached only when all twelve lookups succeed. The
                                                                    // binding receives the container plus eight of the
                                                                    // found children, some wrapped and some cast.
                                                                    containerView.setBinding(new GlossaryViews(containerView,
                                                                            attributionBackWrapper, attributionFaceWrapper, backContainer,
                                                                            faceContainer, headline, paragraphWrapper, hideButton, revealButton));
                                                                    return containerView;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Example: if hide_button is absent, missingId still holds R.id.hide_button,
                    // and the message ends with its full resource name in package:id/hide_button
                    // form.
                    String resourceName = root.getResources().getResourceName(missingId);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
            case 2:
                return (ContainerView) LayoutInflater.from(context).inflate(R.layout.infographic_view_container, null);
            case 3:
                return (ContainerView) LayoutInflater.from(context).inflate(R.layout.quote_solmevan_view_container, null);
            case 4:
                return (ContainerView) LayoutInflater.from(context).inflate(R.layout.start_deck_container_view, null);
            // Any value other than 0 to 4, including negative values, builds the summary
            // container.
            default:
                return (ContainerView) LayoutInflater.from(context).inflate(R.layout.summary_view_container, null);
        }
    }
}
