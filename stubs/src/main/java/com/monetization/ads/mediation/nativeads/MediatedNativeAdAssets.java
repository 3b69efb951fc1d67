// Stand-in for the mediation host API (the host program is not part of this project).
package com.monetization.ads.mediation.nativeads;

/** The text and image assets of a native ad, as the host shows them. */
public final class MediatedNativeAdAssets {
    private final String title;
    private final String body;
    private final String callToAction;
    private final String warning;
    private final String sponsored;
    private final MediatedNativeAdImage icon;
    private final MediatedNativeAdImage image;

    private MediatedNativeAdAssets(Builder b) {
        title = b.title;
        body = b.body;
        callToAction = b.callToAction;
        warning = b.warning;
        sponsored = b.sponsored;
        icon = b.icon;
        image = b.image;
    }

    public String getTitle() { return title; }

    public String getBody() { return body; }

    public String getCallToAction() { return callToAction; }

    public String getWarning() { return warning; }

    public String getSponsored() { return sponsored; }

    public MediatedNativeAdImage getIcon() { return icon; }

    public MediatedNativeAdImage getImage() { return image; }

    @Override
    public String toString() {
        return "MediatedNativeAdAssets(title=" + title + ", body=" + body + ", callToAction=" + callToAction
                + ", warning=" + warning + ", sponsored=" + sponsored
                + ", icon=" + icon + ", image=" + image + ")";
    }

    public static final class Builder {
        private String title;
        private String body;
        private String callToAction;
        private String warning;
        private String sponsored;
        private MediatedNativeAdImage icon;
        private MediatedNativeAdImage image;

        public Builder setTitle(String title) { this.title = title; return this; }

        public Builder setBody(String body) { this.body = body; return this; }

        public Builder setCallToAction(String callToAction) { this.callToAction = callToAction; return this; }

        public Builder setWarning(String warning) { this.warning = warning; return this; }

        public Builder setSponsored(String sponsored) { this.sponsored = sponsored; return this; }

        public Builder setIcon(MediatedNativeAdImage icon) { this.icon = icon; return this; }

        public Builder setImage(MediatedNativeAdImage image) { this.image = image; return this; }

        public MediatedNativeAdAssets build() { return new MediatedNativeAdAssets(this); }
    }
}
