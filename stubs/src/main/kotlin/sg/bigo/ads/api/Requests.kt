// Stand-in for the Bigo Ads SDK (ad service, not rebuilt): ad requests and their builders.
package sg.bigo.ads.api

abstract class AdRequest(val slotId: String, val bid: String?) {
    abstract class Builder<B : Builder<B, R>, R : AdRequest> {
        protected var slotId = ""
        protected var bid: String? = null

        fun withSlotId(slotId: String): B = self().also { this.slotId = slotId }

        fun withBid(bid: String): B = self().also { this.bid = bid }

        abstract fun build(): R

        @Suppress("UNCHECKED_CAST")
        private fun self() = this as B
    }
}

class BannerAdRequest(slotId: String, bid: String?, val adSizes: List<AdSize>) : AdRequest(slotId, bid) {
    class Builder : AdRequest.Builder<Builder, BannerAdRequest>() {
        private var adSizes = listOf<AdSize>()

        fun withAdSizes(vararg adSizes: AdSize) = apply { this.adSizes = adSizes.toList() }

        override fun build() = BannerAdRequest(slotId, bid, adSizes)
    }
}

class InterstitialAdRequest(slotId: String, bid: String?) : AdRequest(slotId, bid) {
    class Builder : AdRequest.Builder<Builder, InterstitialAdRequest>() {
        override fun build() = InterstitialAdRequest(slotId, bid)
    }
}

class RewardVideoAdRequest(slotId: String, bid: String?) : AdRequest(slotId, bid) {
    class Builder : AdRequest.Builder<Builder, RewardVideoAdRequest>() {
        override fun build() = RewardVideoAdRequest(slotId, bid)
    }
}

class NativeAdRequest(slotId: String, bid: String?) : AdRequest(slotId, bid) {
    class Builder : AdRequest.Builder<Builder, NativeAdRequest>() {
        override fun build() = NativeAdRequest(slotId, bid)
    }
}
