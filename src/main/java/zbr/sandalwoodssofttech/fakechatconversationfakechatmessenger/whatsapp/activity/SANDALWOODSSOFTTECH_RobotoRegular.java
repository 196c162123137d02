/*
 * TextView that replaces its typeface with a font file loaded from the app's assets, using bold
 * style. All three standard view constructors call init after super, so the font applies whether
 * the view is built in code or inflated from XML.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class SANDALWOODSSOFTTECH_RobotoRegular extends TextView {
	public SANDALWOODSSOFTTECH_RobotoRegular(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		init();
	}

	public SANDALWOODSSOFTTECH_RobotoRegular(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init();
	}

	public SANDALWOODSSOFTTECH_RobotoRegular(Context context) {
		super(context);
		init();
	}

	public void init() {
		// The font is loaded from assets again for every new view. Typeface.BOLD asks for bold on
		// top of that face.
		setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Gotham-Medium.otf"), Typeface.BOLD);
	}
}
