/*
 * Adapts the shared modal option picker to audio tracks by giving it a title string, a view id and
 * the audio media option type. Each audio option becomes an OptionItem whose label comes from a
 * string resource when its name is mapped, otherwise from the raw name.
 */
package com.selvoro.video.player.plugin.control.modal

import android.support.annotation.Keep
import com.selvoro.video.player.R
import io.clappr.player.base.BaseObject
import io.clappr.player.base.NamedType
import io.clappr.player.components.Core
import io.clappr.player.components.MediaOption
import io.clappr.player.components.MediaOptionType

@Keep
class AudioModalPlugin(core: Core) : ModalOptionPlugin(core) {

    @Keep
    companion object : NamedType {
        override val name = "audioModalPlugin"

        /**
         * Keys are the option value strings, matched against MediaOption.name in
         * convertMediaOption.
         */
        private val languageLabels = hashMapOf(
                MediaOptionType.Audio.ORIGINAL.value to R.string.audio_original,
                MediaOptionType.Audio.PT_BR.value to R.string.audio_pt,
                MediaOptionType.Audio.EN.value to R.string.audio_en
        )
    }

    override fun getLabelResId(): Int = R.string.audios
    override fun getIdResource(): Int = R.id.audio_label
    override fun getMediaOptionType(): MediaOptionType = MediaOptionType.AUDIO

    /**
     * A null option yields null, so no item is built.
     */
    override fun convertMediaOption(option: MediaOption?): OptionItem? {
        option?.let {
            val label = languageLabels[it.name]?.let {
                // Without a context or resources, the unlocalized option name is shown instead.
                BaseObject.context?.resources?.getString(it) ?: option.name
            } ?:option.name
            return OptionItem(label, it)
        }
        return null
    }
}
