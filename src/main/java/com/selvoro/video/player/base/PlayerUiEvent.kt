package com.selvoro.video.player.base

enum class PlayerUiEvent(val value: String) {
    WILL_LOAD_MEDIA_METADATA("willLoadMediaMetadata"),
    DID_LOAD_MEDIA_METADATA("didLoadMediaMetadata"),
    ENABLE_MEDIA_CONTROL("enableMediaControl"),
    DISABLE_MEDIA_CONTROL("disableMediaControl"),
    WILL_BEGIN_SCRUBBING("willBeginScrubbing"),
    DID_FINISH_SCRUBBING("didFinishScrubbing"),
    DID_TOUCH_MEDIA_CONTROL("didTouchMediaControl"),
    /**
     * Open and close requests come paired with separate "did" events for the finished open and
     * close.
     */
    OPEN_MODAL_PANEL("openModalPanel"),
    CLOSE_MODAL_PANEL("closeModalPanel"),
    DID_OPEN_MODAL_PANEL("didOpenModalPanel"),
    DID_CLOSE_MODAL_PANEL("didCloseModalPanel"),
    OPEN_MODAL_PLUGIN("openModalPlugin"),
    CLOSE_MODAL_PLUGIN("closeModalPlugin"),
    DID_LOAD_ADS_MANAGER("didLoadAdsManager"),
    ADS_TIME_OUT("adsTimeOut")
}
