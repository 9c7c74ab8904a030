/*
 * Shows a fixed list of options in a RecyclerView, one row per item, and reports a tapped row
 * through onSelectOption. OptionViewHolder.bind styles each row by comparing it with
 * selectedOption: the equal row gets bold text at full opacity and a visible check mark, and every
 * other row gets regular text at reduced opacity. The selection is fixed when the adapter is
 * built, so a tap alone does not move the check mark.
 */
package com.selvoro.video.player.plugin.control.modal

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.selvoro.video.player.R
import com.selvoro.video.player.util.FontLoader
import io.clappr.player.base.BaseObject

internal class OptionListAdapter(val options: List<OptionItem>,
                                 val selectedOption: OptionItem?,
                                 val onSelectOption: (OptionItem) -> Unit) : RecyclerView.Adapter<OptionListAdapter.OptionViewHolder>() {

    override fun onCreateViewHolder(group: ViewGroup?, i: Int): OptionViewHolder {
        // Inflating against the parent without attaching takes layout params from the
        // RecyclerView, which attaches the row itself.
        val view = LayoutInflater
                .from(BaseObject.context)
                .inflate(R.layout.item_option_list, group, false)
        return OptionViewHolder(view)
    }

    override fun onBindViewHolder(holder: OptionViewHolder?, i: Int) {
        holder?.bind(options[i])
    }

    override fun getItemCount(): Int = options.size

    inner class OptionViewHolder(view: View?) : RecyclerView.ViewHolder(view) {

        private val selectedAlpha = 1f
        private val unselectedAlpha = 0.6f
        private val checkIcon: ImageView by lazy { itemView.findViewById<ImageView>(R.id.check) }
        private val optionTextView: TextView by lazy { itemView.findViewById<TextView>(R.id.option_label) }

        fun bind(option: OptionItem) {
            if (option == selectedOption) {
                optionTextView.typeface = FontLoader.loadOpenSansBold(BaseObject.context)
                optionTextView.alpha = selectedAlpha
                checkIcon.visibility = View.VISIBLE
            } else {
                optionTextView.typeface = FontLoader.loadOpenSansRegular(BaseObject.context)
                optionTextView.alpha = unselectedAlpha
                // INVISIBLE keeps the icon's space, so labels stay aligned whether or not a row is
                // checked.
                checkIcon.visibility = View.INVISIBLE
            }
            optionTextView.text = option.name
            // The option is read from adapterPosition when the click happens rather than captured
            // from bind, so a recycled row reports the item it currently shows.
            optionTextView.setOnClickListener { onSelectOption.invoke(options[adapterPosition]) }
        }
    }
}
