// Stand-in for GuideView (showcase library): which tap closes the guide.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum DismissType {
    targetView
}
