package cz.cuni.pogamut.util;

import java.beans.PropertyEditorSupport;
import java.util.regex.Pattern;

 /**
  * Editor for {@link java.util.regex.Pattern} values. An empty text, or the placeholder shown for
  * no pattern, sets the value to null.
  */

public class PatternEditorSupport extends PropertyEditorSupport {

	@Override
	public boolean supportsCustomEditor() {
		return false;
	}
	
	@Override
	public String getAsText() {
		Pattern p = (Pattern) getValue();
		// The placeholder is for display only; setAsText takes it back as no pattern.
		return p != null ? p.pattern() : "[not set]";
	}
	
	@Override
	public void setAsText(String text) {
		if ("".equals(text) || "[not set]".equals(text)) {
			setValue(null);
		} else {
			// Invalid syntax throws PatternSyntaxException and the old value stays.
			setValue(Pattern.compile(text));
		}
	}
}
