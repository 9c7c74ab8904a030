/*
 * Builds a modal option menu with two views: a row that shows a label and the current choice, and
 * a detail view that lists the choices offered by the active playback. Subclasses supply the media
 * option type, label text, label view id and the conversion to OptionItem. getOptionList and
 * getSelectedOption both query core.activePlayback and pass each result through
 * convertMediaOption. Picking an entry in the list sets it on the playback and then closes the
 * detail view through closePluginMainView.
 */
package com.selvoro.video.player.plugin.control.modal

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.selvoro.video.player.R
import com.selvoro.video.player.util.FontLoader
import io.clappr.player.base.BaseObject
import io.clappr.player.components.Core
import io.clappr.player.components.MediaOption
import io.clappr.player.components.MediaOptionType

abstract class ModalOptionPlugin constructor(core: Core) : ModalPluginBase(core) {

    abstract fun getMediaOptionType(): MediaOptionType
    abstract fun getLabelResId(): Int
    abstract fun getIdResource(): Int
    abstract fun convertMediaOption(mediaOption: MediaOption?): OptionItem?

    override val view: View? by lazy { LayoutInflater.from(BaseObject.context).inflate(R.layout.item_modal_plugin, null) }
    override val detailView: View? by lazy { LayoutInflater.from(BaseObject.context).inflate(R.layout.modal_plugin_content, null) }
    val label: TextView? by lazy { view?.findViewById(R.id.label) as? TextView }
    val selectedValue: TextView? by lazy { view?.findViewById(R.id.selected_value) as? TextView }
    val modalPluginLabel: TextView? by lazy { detailView?.findViewById(R.id.modal_plugin_label) as? TextView }

    init {
        // The row shows only when there is more than one choice. For example, "off" plus one
        // language shows it, but "off" alone hides it.
        if (getOptionList().size > 1) {
            show()
        } else {
            hide()
        }
        label?.typeface = FontLoader.loadProximaNovaBold(BaseObject.context)
        label?.text = BaseObject.context?.resources?.getText(getLabelResId())
        label?.id = getIdResource()

        selectedValue?.typeface = FontLoader.loadOpenSansBold(BaseObject.context)
        // If no playback exists or nothing is selected, the conversion returns null, so the text
        // becomes null.
        selectedValue?.text = getSelectedOption()?.name

        modalPluginLabel?.typeface = FontLoader.loadProximaNovaBold(BaseObject.context)
        modalPluginLabel?.text = BaseObject.context?.resources?.getText(getLabelResId())

        setupOptions()
    }

    private fun onSelectOption(option: OptionItem) {
        core.activePlayback?.setSelectedMediaOption(option.mediaOption)
        closePluginMainView()
    }

    private fun setupOptions() {
        val optionRecyclerView = detailView?.findViewById(R.id.modal_plugin_options) as? RecyclerView
        optionRecyclerView?.layoutManager = LinearLayoutManager(BaseObject.context)
        // The adapter gets the list and the selection as they are when the plugin is built. Later
        // playback changes do not refresh it here.
        optionRecyclerView?.adapter = OptionListAdapter(getOptionList(), getSelectedOption()) { option ->
            onSelectOption(option)
        }

        val closeOptions = detailView?.findViewById(R.id.close_options) as? ImageButton
        closeOptions?.setOnClickListener {
            closePluginMainView()
        }
    }

    /**
     * With no active playback the list is empty. Options whose conversion returns null are
     * dropped, so the size can be smaller than what the playback offers.
     */
    fun getOptionList(): List<OptionItem> {
        val list = mutableListOf<OptionItem>()
        val playback = core.activePlayback

        playback?.availableMediaOptions(getMediaOptionType())?.forEach { mediaOption ->
            convertMediaOption(mediaOption)?.let { option ->
                list.add(option)
            }
        }

        return list
    }

    /**
     * Returns null when there is no playback or when the subclass cannot convert the selected
     * option.
     */
    fun getSelectedOption(): OptionItem? {
        val playback = core.activePlayback
        return convertMediaOption(playback?.selectedMediaOption(getMediaOptionType()))
    }

}
