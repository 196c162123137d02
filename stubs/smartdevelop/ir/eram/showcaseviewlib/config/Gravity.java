// Stand-in for GuideView (showcase library): horizontal placement of the guide box.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum Gravity {
    center
}
