package uk.co.quarator.maf.components;

public interface SubmenuItemComponent extends ComponentView {

    void setItemTitle(String itemTitle);

    /**
     * The icon is given by drawable name.
     */
    void setItemIcon(String iconResName);

    void addOnClickListener(SubmenuItemComponentView.SubmenuItemComponentViewListener listener);

    void removeOnClickListener();

    void setIndentationLevel(int indentationLevel);

    /**
     * A colour string such as "#FFFFFF".
     */
    void setBackgroundColor(String backgroundColor);

    /**
     * The background is given by drawable name; null keeps the current one.
     */
    void setBackgroundDrawable(String drawableName);
}
