/*
 * Reporting event for a form result, holding the form data, the form info and a map of attributes.
 */
package reporting;

import app.core2.EventHandler;
import app.support.PackageUtilsKt;
import java.util.LinkedHashMap;
import java.util.Map;
import pager.ChapterPageSet;

public final class FormResult extends PackageUtilsKt {
    public final Map attributes;
    public final ChapterPageSet formData;
    public final EventHandler formInfo;

    public FormResult(ChapterPageSet chapterPageSet, EventHandler eventHandler, LinkedHashMap linkedHashMap) {
        this.formData = chapterPageSet;
        this.formInfo = eventHandler;
        // The map is assigned as given, not copied, so later changes to the caller's LinkedHashMap
        // show through attributes.
        this.attributes = linkedHashMap;
    }

    @Override
    public final String toString() {
        return "FormResult{formData=" + this.formData + ", formInfo=" + this.formInfo + ", attributes=" + this.attributes + '}';
    }
}
