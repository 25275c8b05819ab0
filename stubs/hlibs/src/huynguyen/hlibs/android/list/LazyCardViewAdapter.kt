// Stand-in for the maker's HLibs library (huynguyen.hlibs), written from this app's calls.
package huynguyen.hlibs.android.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import huynguyen.hlibs.R

/**
 * A RecyclerView adapter over mDataset: each row inflates layoutId and binder fills it with
 * (row view, position, item). Change mDataset, then call a notify method.
 */
class LazyCardViewAdapter<T>(
    private val layoutId: Int = R.layout.hn_lazy_cardview,
    private val binder: (View, Int, T) -> Unit
) : RecyclerView.Adapter<LazyCardViewAdapter.ViewHolder>() {

    /**
     * A binder that takes (row view, item).
     */
    constructor(layoutId: Int = R.layout.hn_lazy_cardview, binder: (View, T) -> Unit) :
        this(layoutId, { view: View, _: Int, item: T -> binder(view, item) })

    val mDataset: MutableList<T> = ArrayList()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        binder(holder.itemView, position, mDataset[position])
    }

    override fun getItemCount(): Int = mDataset.size
}
