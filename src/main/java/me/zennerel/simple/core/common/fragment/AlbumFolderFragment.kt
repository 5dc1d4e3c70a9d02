/*
 * Lists the album folders in a vertical RecyclerView through AlbumFolderAdapter, which also
 * receives the host AlbumCompatActivity. The models list is shared with the adapter by reference,
 * so models set before onActivityCreated still appear once the adapter is built there.
 */
package me.zennerel.simple.core.common.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.activity_album_folder_list.*
import me.zennerel.simple.R
import me.zennerel.simple.core.base.BaseFragment
import me.zennerel.simple.core.common.activity.AlbumCompatActivity
import me.zennerel.simple.core.common.adapter.AlbumFolderAdapter
import me.zennerel.simple.core.common.model.AlbumImageModel

class AlbumFolderFragment : BaseFragment() {

    private var adapter: AlbumFolderAdapter? = null
    private val imageModels = arrayListOf<AlbumImageModel>()

    fun setModels(data: List<AlbumImageModel>) {
        // Only the first call made while the list is empty fills it; later calls are ignored while
        // it holds models, and a null adapter just skips the notify.
        if (this.imageModels.size == 0) {
            this.imageModels.addAll(data)
            this.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * True until setModels has added at least one model.
     */
    fun isEmpty(): Boolean {
        return imageModels.size == 0
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        v_recycler_folder.setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        v_recycler_folder.layoutManager = linearLayoutManager
        adapter = AlbumFolderAdapter(this.activity as AlbumCompatActivity, this.imageModels)
        v_recycler_folder.adapter = adapter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_album_folder_list, container, false)
    }

    companion object {

        fun newInstance(): AlbumFolderFragment {
            return AlbumFolderFragment()
        }
    }

}
