/*
 * Shows a modal panel that lists option plugins and switches between that list and one plugin's
 * detail view, driven entirely by core events. DID_OPEN_MODAL_PANEL supplies a parent ViewGroup;
 * the panel is attached there, a RecyclerView is built in the list container, and the plugins are
 * created by reflection. Tapping a row sends OPEN_MODAL_PLUGIN with that plugin's detail view,
 * which slides the list out and the detail in. CLOSE_MODAL_PLUGIN recreates the plugins and slides
 * the list back. modalPlugins is the shared state: it is rebuilt on every setup and destroyed on
 * close or destroy.
 */
package com.selvoro.video.player.plugin.control.modal

import android.os.Bundle
import android.support.annotation.Keep
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import com.selvoro.video.player.R
import com.selvoro.video.player.extensions.animateWithEnableToggle
import com.selvoro.video.player.extensions.removeFromParent
import com.selvoro.video.player.base.PlayerUiEvent
import com.selvoro.video.player.logging.PlayerLog
import com.selvoro.video.player.plugin.MediaControl
import com.selvoro.video.player.plugin.MediaControlPlugin
import io.clappr.player.base.Callback
import io.clappr.player.base.NamedType
import io.clappr.player.components.Core
import io.clappr.player.plugin.UIPlugin
import kotlin.reflect.KClass
import kotlin.reflect.full.primaryConstructor

@Keep
class Modal(core: Core) : MediaControlPlugin(core) {

    @Keep
    companion object : NamedType {
        override val name = "modal"

        /**
         * Serves both as the Bundle key and as the key inside the HashMap stored under it for
         * detail-view events.
         */
        val pluginViewKey : String = "pluginView"
    }

    /**
     * Each row hosts the plugin's own view rather than a copy, so a plugin view moves into
     * whichever row binds it.
     */
    inner class PluginsAdapter(val modalPlugins: List<ModalPluginBase>) : RecyclerView.Adapter<PluginsAdapter.PluginViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): PluginViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.modal_plugin_list_container, parent, false)
            return PluginViewHolder(view)
        }

        override fun getItemCount(): Int = modalPlugins.size

        override fun onBindViewHolder(holder: PluginViewHolder?, position: Int) {
            holder?.bindModalPlugin(modalPlugins[position])
        }

        private fun triggerOpenPluginDetail(view: View?) {
            val bundle = Bundle()
            // The view is wrapped in a HashMap so it can travel as a Serializable; Modal's own
            // OPEN_MODAL_PLUGIN listener unwraps it with the same key.
            bundle.putSerializable(pluginViewKey, hashMapOf(pluginViewKey to view))
            core.trigger(PlayerUiEvent.OPEN_MODAL_PLUGIN.value, bundle)
        }

        inner class PluginViewHolder(view: View?) : RecyclerView.ViewHolder(view) {
            fun bindModalPlugin(modalPlugin: ModalPluginBase) {
                renderPlugin(modalPlugin)
                // Only the last row hides its separator; with two plugins, position 1 gets
                // INVISIBLE, which keeps its space, unlike GONE.
                separator.visibility = if (adapterPosition == modalPlugins.size - 1) View.INVISIBLE else View.VISIBLE
            }

            val pluginContainer : ViewGroup by lazy { itemView.findViewById<ViewGroup>(R.id.modal_plugin_item_content) }
            val separator : View by lazy { itemView.findViewById<View>(R.id.modal_separator) }

            private fun renderPlugin(plugin: ModalPluginBase) {
                val container = pluginContainer

                // A view can have only one parent, so the plugin view is detached from any earlier
                // row before it is added here; otherwise addView would throw.
                plugin.view?.removeFromParent()
                container.removeAllViews()
                container.addView(plugin.view)

                container.setOnClickListener {
                    triggerOpenPluginDetail(plugin.detailView)
                }
            }
        }
    }

    /**
     * Inflated once on first access and reused on every opening, which is why setupModalView
     * detaches it before re-adding it.
     */
    override val view: View? by lazy { LayoutInflater.from(context).inflate(R.layout.modal_content, null) }
    /**
     * Each class is created by loadModalPlugin through its primary constructor called with core; a
     * class that fails is logged and left out.
     */
    private val modalPluginsClasses : List<KClass<out ModalOptionPlugin>> = listOf(AudioModalPlugin::class, SubtitleModalPlugin::class)

    private var parentView : ViewGroup? = null

    private var closeButton: ImageButton? = null

    private var modalPlugins: MutableList<ModalPluginBase> = mutableListOf()

    private var pluginListContent: ViewGroup? = null
    private var pluginDetailContent: ViewGroup? = null
    private var pluginsListView: RecyclerView? = null

    init {
        listenTo(core, PlayerUiEvent.DID_OPEN_MODAL_PANEL.value, object : Callback {
            override fun invoke(bundle: Bundle?) { openModal(bundle) }
        })
        listenTo(core, PlayerUiEvent.DID_CLOSE_MODAL_PANEL.value, object : Callback {
            override fun invoke(bundle: Bundle?) { closeModal() }
        })
        listenTo(core, PlayerUiEvent.OPEN_MODAL_PLUGIN.value, object : Callback {
            override fun invoke(bundle: Bundle?) { openModalPluginDetail(bundle) }
        })
        listenTo(core, PlayerUiEvent.CLOSE_MODAL_PLUGIN.value, object : Callback {
            override fun invoke(bundle: Bundle?) { closeModalPluginDetail(bundle) }
        })
    }

    /**
     * Expects a HashMap under modalPanelViewKey that holds the parent under the same key; a
     * missing bundle or a non-map value leaves the modal unopened.
     */
    private fun openModal(bundle: Bundle?) {
        bundle?.getSerializable(MediaControl.modalPanelViewKey)?.let {
            (it as? HashMap<*, *>)?.let {
                parentView = it[MediaControl.modalPanelViewKey] as? ViewGroup
                setupModalView()
                setupModalPlugins()
            }
        }
    }

    /**
     * Containers are cleared and the panel detached before the plugins are destroyed.
     */
    private fun closeModal() {
        pluginListContent?.removeAllViews()
        pluginDetailContent?.removeAllViews()
        this.view?.removeFromParent()
        destroyModalPlugins()
    }

    private fun openModalPluginDetail(bundle: Bundle?) {
        bundle?.getSerializable(pluginViewKey)?.let {
            (it as? HashMap<*, *>)?.let {
                val view = it[pluginViewKey] as ViewGroup

                // The list is hidden only once its exit animation ends, while the detail container
                // is shown at once and animated in.
                pluginListContent?.animateWithEnableToggle(R.anim.anim_out_to_left) {
                    pluginListContent?.visibility = View.GONE
                }
                pluginDetailContent?.visibility = View.VISIBLE
                pluginDetailContent?.addView(view)
                pluginDetailContent?.animateWithEnableToggle(R.anim.anim_enter_from_right)
            }
        }
    }

    private fun closeModalPluginDetail(bundle: Bundle?) {
        bundle?.getSerializable(pluginViewKey)?.let {
            (it as? HashMap<*, *>)?.let {
                val view = it[pluginViewKey] as? ViewGroup

                // The plugins are destroyed and recreated, and a new adapter is set, before the
                // list slides back in.
                setupModalPlugins()

                pluginListContent?.visibility = View.VISIBLE
                // The detail view is detached only after the list's enter animation finishes, so
                // it stays visible while sliding out.
                pluginListContent?.animateWithEnableToggle(R.anim.anim_enter_from_left) { view?.removeFromParent() }
                pluginDetailContent?.animateWithEnableToggle(R.anim.anim_out_to_right) { pluginDetailContent?.visibility = View.GONE}
            }
        }
    }

    private fun setupModalView() {

        // The same inflated view is reused, so it must leave its old parent before it can be added
        // again.
        this.view?.removeFromParent()
        parentView?.addView(this.view)

        //Header
        closeButton = this.view?.findViewById(R.id.close)
        // Tapping the button only requests closing; teardown runs when DID_CLOSE_MODAL_PANEL
        // arrives.
        closeButton?.setOnClickListener { core.trigger(PlayerUiEvent.CLOSE_MODAL_PANEL.value) }

        //Contents
        pluginListContent = this.view?.findViewById(R.id.modal_plugins_list)
        pluginListContent?.visibility = View.VISIBLE
        pluginDetailContent = this.view?.findViewById(R.id.modal_plugin_detail)
        pluginDetailContent?.visibility = View.GONE
        pluginListContent?.let { setupPluginsList(it) }
    }

    private fun setupPluginsList(view: ViewGroup) {
        // A fresh RecyclerView is built on every opening, bottom-aligned with wrap-content height;
        // closeModal clears the container that holds it.
        pluginsListView = RecyclerView(context)
        pluginsListView?.layoutManager = LinearLayoutManager(context)
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.BOTTOM
        pluginsListView?.layoutParams = layoutParams
        view.addView(pluginsListView)
    }

    /**
     * The old instances are destroyed first, so each setup leaves one instance per class that
     * loaded successfully.
     */
    private fun setupModalPlugins() {
        deleteModalPlugins()
        modalPluginsClasses.forEach(this::loadModalPlugin)
        addPluginsToPluginsListView()
    }

    private fun addPluginsToPluginsListView() {
        pluginsListView?.let {
            // Only VISIBLE plugins become rows; hidden ones stay in modalPlugins and are still
            // destroyed later.
            it.adapter = PluginsAdapter(modalPlugins.filter { plugin -> plugin.visibility == UIPlugin.Visibility.VISIBLE })
        }
    }

    private fun loadModalPlugin(kClass: KClass<out ModalPluginBase>) {
        val constructor = kClass.primaryConstructor
        try {
            // A failure in one class is caught below, so the remaining classes still load.
            val modalPlugin = constructor?.call(core) ?: throw IllegalStateException("${kClass.simpleName} has no primary constructor")
            modalPlugins.add(modalPlugin)
        } catch (ex: Exception) {
            ex.printStackTrace()
            PlayerLog.logError(name, ex.toString())
        }
    }

    /**
     * Views are detached before destroy is called, so no plugin view keeps a parent from this
     * panel.
     */
    private fun destroyModalPlugins() {
        removePluginsListViews()
        removePluginsDetailsViews()
        deleteModalPlugins()
    }

    private fun deleteModalPlugins() {
        modalPlugins.forEach { it.destroy() }
        modalPlugins.clear()
    }

    private fun removePluginsListViews() {
        modalPlugins.forEach { it.view?.removeFromParent() }
    }

    private fun removePluginsDetailsViews() {
        modalPlugins.forEach { it.detailView?.removeFromParent() }
    }

    override fun destroy() {
        // Runs the same teardown as closeModal after the base class cleanup.
        super.destroy()
        pluginListContent?.removeAllViews()
        pluginDetailContent?.removeAllViews()
        this.view?.removeFromParent()
        destroyModalPlugins()
    }

}
