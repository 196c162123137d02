/*
 * Each instance is immutable: the constructor sets every field once, and the class only exposes
 * getters. OtherApps builds one per JSON entry and passes the list to OtherAppsAdapter.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.model;

/**
 * One entry of the other-apps list.
 */
public class AndroidApp {
    /**
     * name, description, packageName and logoUrl are always present when built by OtherApps,
     * because a missing key stops parsing first.
     */
    private String name;
    private String description;
    private String packageName;
    private String logoUrl;
    /**
     * rate, dlCount and price can be empty strings when OtherApps finds those keys missing. Code
     * that reads them should allow for that.
     */
    private String rate;
    private String dlCount;
    private String price;

    /**
     * Arguments in order: name, description, packageName, logoUrl, rate, dlCount, price.
     */
    public AndroidApp(String name, String description, String packageName, String logoUrl, String rate, String dlCount, String price) {
        this.name = name;
        this.description = description;
        this.packageName = packageName;
        this.logoUrl = logoUrl;
        this.rate = rate;
        this.dlCount = dlCount;
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getRate() {
        return rate;
    }

    public String getDlCount() {
        return dlCount;
    }

    public String getPrice() {
        return price;
    }
}
