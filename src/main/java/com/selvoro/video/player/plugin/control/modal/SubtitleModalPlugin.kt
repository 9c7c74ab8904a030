/*
 * Subtitle variant of the option modal: it lists SUBTITLE media options and swaps in localized
 * names for the "off" entry and for Brazilian Portuguese.
 */
package com.selvoro.video.player.plugin.control.modal

import android.support.annotation.Keep
import com.selvoro.video.player.R
import io.clappr.player.base.BaseObject
import io.clappr.player.base.NamedType
import io.clappr.player.components.Core
import io.clappr.player.components.MediaOption
import io.clappr.player.components.MediaOptionType
import io.clappr.player.components.SUBTITLE_OFF

@Keep
class SubtitleModalPlugin(core: Core): ModalOptionPlugin(core) {

    @Keep
    companion object : NamedType {
        override val name = "subtitleModalPlugin"
    }

    override fun getMediaOptionType(): MediaOptionType {
        return MediaOptionType.SUBTITLE
    }

    override fun getLabelResId(): Int {
        return R.string.subtitle
    }

    override fun getIdResource(): Int {
        return R.id.subtitle_label
    }

    override fun convertMediaOption(mediaOption: MediaOption?): OptionItem? {
        // Null input gives null, which lets getSelectedOption report no selection.
        if (mediaOption == null) return null

        // SUBTITLE_OFF and a name equal to PT_BR's value, ignoring case, get string resources. If
        // there is no context, they fall back to the raw name. Every other option keeps its own
        // name.
        val name = when {
            mediaOption == SUBTITLE_OFF -> BaseObject.context?.resources?.getString(R.string.subtitle_off) ?: mediaOption.name
            mediaOption.name.equals(MediaOptionType.Language.PT_BR.value, true) -> BaseObject.context?.resources?.getString(R.string.subtitle_pt_br) ?: mediaOption.name
            else -> mediaOption.name
        }

        return OptionItem(name, mediaOption)
    }

}
