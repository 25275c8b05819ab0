/*
 * An activity, marked deprecated, that lists actions of type 1 as cards. The user can add actions
 * through a dialog, delete them, or pass one to a content provider URI. Long-pressing a card
 * stores its Action in currentItem before the context menu is built, and onContextItemSelected
 * acts on that item. After each insert or delete, App.listAction is reloaded from App.actionDao
 * and loadList rebuilds the adapter from that shared cache, not from the DAO itself.
 */
package com.zalroria.tasker.ui

import android.net.Uri
import android.os.Bundle
import android.view.ContextMenu
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.View.OnCreateContextMenuListener
import android.view.View.OnLongClickListener
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalroria.tasker.App
import com.zalroria.tasker.Dao.Action
import com.zalroria.tasker.databinding.ActivityFoxgramBinding
import com.zalroria.tasker.databinding.DialogAddQuickMessageBinding
import huynguyen.hlibs.R
import huynguyen.hlibs.android.dialog.DialogBuilder
import huynguyen.hlibs.android.list.LazyCardViewAdapter

@Deprecated(message = "Stop using this feature, we only use Action Helper tools")
class Foxgram : AppCompatActivity(),OnCreateContextMenuListener{

    private lateinit var bindingLayout:ActivityFoxgramBinding

    lateinit var cardViewAddaptor:LazyCardViewAdapter<Action>

    /**
     * Set by the card long-click listener and read by the context-menu handler. While it is null,
     * both menu entries do nothing.
     */
    var currentItem:Action?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingLayout = ActivityFoxgramBinding.inflate(layoutInflater)
        setContentView(bindingLayout.root)
        setSupportActionBar(bindingLayout.toolbar)
        bindingLayout.fab.setOnClickListener {
            showAddItemsDiag()
        }
        // Binds one card: the first text shows the action name and the second shows "uid >
        // message", so uid "42" with message "hi" displays "42 > hi". The tag holds the Action so
        // the long-click listener can get it back.
        cardViewAddaptor = LazyCardViewAdapter(R.layout.hn_lazy_cardview){
            v:View,d: Action->
            v.findViewById<TextView>(com.zalroria.tasker.R.id.textView).text = d.action_name
            v.findViewById<TextView>(com.zalroria.tasker.R.id.textView1).text = d.uid+" > "+d.message
            v.tag = d
            v.setOnLongClickListener(object:OnLongClickListener{
                override fun onLongClick(v: View):Boolean{
                    currentItem = v.tag as Action
                    // Returning false leaves the long press unconsumed so the context menu still
                    // opens. Returning true would stop the menu from appearing.
                    return false
                }
            })
            // The activity itself builds the menu in onCreateContextMenu.
            v.setOnCreateContextMenuListener(this)
        }
        bindingLayout.recyclerViewList.layoutManager = LinearLayoutManager(this)
        bindingLayout.recyclerViewList.adapter = cardViewAddaptor
        loadList()
    }

    private fun showAddItemsDiag() {
        val diagView = DialogAddQuickMessageBinding.inflate(layoutInflater)

        DialogBuilder.Build(this, { builder ->
            builder.setView(diagView.root)
            builder.setPositiveButton("Ok", null)
            builder.setNegativeButton("Cancel", null)
        },{ _ ->
        },{
            // Runs on the positive button. It stores the dialog's field values as a new Action,
            // then refreshes the cache and the list so the new item shows.
            val action = Action(
                    diagView.editTextId.text.toString(),
                    diagView.editTextMessage.text.toString(),
                    1,
                    diagView.editTextActionName.text.toString(),"")
            App.actionDao.insert(action)
            App.listAction = App.actionDao.all
            loadList()
            true
        })
    }

    /**
     * Clearing first keeps repeated calls from duplicating cards. Only actions with action_type 1
     * are shown, and an empty cache gives an empty list.
     */
    fun loadList(){
        cardViewAddaptor.mDataset.clear()
        for(action in App.listAction){
            if(action.action_type == 1){
                cardViewAddaptor.mDataset.add(action)
            }
        }
        cardViewAddaptor.notifyDataSetChanged()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(com.zalroria.tasker.R.menu.menu_main, menu)
        return true
    }

    override fun onCreateContextMenu(menu: ContextMenu?, v: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        // onContextItemSelected matches these titles by their text, so a renamed entry must be
        // renamed there too.
        menu?.add("Test")
        menu?.add("Delete")
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        if(item.title == "Test" && currentItem!=null){
            // The item's uid and message are written into the URI itself, escaped (spaces kept as
            // typed) so that characters such as # or % reach the provider's query whole; the type
            // returned by getType is not used.
            contentResolver.getType(Uri.parse("content://zalroria.foxgram.send?{id:"+Uri.encode(currentItem?.uid, " ")+",data:\""+Uri.encode(currentItem?.message, " ")+"\"}"))
        }else if(item.title == "Delete" && currentItem!=null){
            // The cache is reloaded before loadList because loadList reads App.listAction. Without
            // the reload, the deleted item would still be listed.
            App.actionDao.delete(currentItem!!)
            App.listAction = App.actionDao.all
            loadList()

        }
        // The superclass result is returned even when an entry was handled here.
        return super.onContextItemSelected(item)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }
}
