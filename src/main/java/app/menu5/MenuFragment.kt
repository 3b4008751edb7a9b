/*
 * Shows the menu page as a RecyclerView filled from two Room tables, mandatorysubject and
 * programmeofstudy. onCreate registers two event-bus listeners, and onDestroy removes them under
 * the same keys. onViewCreated sets up the list, its decorations and the settings button. onResume
 * then joins both table queries through a MediatorLiveData, and BuildMenuFunction turns them into
 * a ContainerPageViewModel that becomes the list's adapter.
 */
package app.menu5

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.RoomSQLiteQuery
import app.menu.BuildMenuFunction
import app.menu.CombineWhenReady
import app.menu.MenuViewModel
import app.menu.SetFlagAndCallback
import app.menu.SetFlagAndCallbackTwo
import app.menu4.MenuItemDecoration
import app.model2.ContentQueryCallable
import kotlin.jvm.internal.Ref
import uk.co.quarator.maf.ContainerViewRecyclerAdapter
import uk.co.quarator.maf.R
import uk.co.quarator.maf.eventbus.MAFEventBus
import uk.co.quarator.maf.pages.PageFragment
import uk.co.quarator.maf.view.ContainerPageViewModel

class MenuFragment(val viewModelFactory: ViewModelProvider.Factory) : PageFragment() {
    lateinit var pageViewModel: ContainerPageViewModel
    lateinit var recyclerView: RecyclerView
    var selectedPosition = 0
    lateinit var menuPosListener: PositionEventConsumer
    lateinit var items: ArrayList<Any>
    lateinit var menuActionListener: MenuActionConsumer
    private var menuMediator: MediatorLiveData<Any?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // A retained fragment is not recreated on configuration changes, so onCreate and onDestroy
        // run once per instance and the bus registrations stay paired.
        retainInstance = true
        items = ArrayList()
        menuActionListener = MenuActionConsumer(this)
        menuPosListener = PositionEventConsumer()
        MAFEventBus.getInstance().register(
            "MenuActionItemEvent",
            menuActionListener
        )
        MAFEventBus.getInstance().register(
            "EVENT_TYPE_MENU_POS_SELECTED",
            menuPosListener
        )


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.menupage_fragment, container, false)

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same keys and the same listener instances that onCreate registered.
        MAFEventBus.getInstance().unregister("MenuActionItemEvent", menuActionListener)
        MAFEventBus.getInstance().unregister("EVENT_TYPE_MENU_POS_SELECTED", menuPosListener)
    }

    override fun onResume() {
        super.onResume()

        val viewModel = ViewModelProvider(this, viewModelFactory)
            .get(MenuViewModel::class.java)

        val subjectDao = viewModel.mandatorySubjectDao
        // The query takes zero bind arguments. While the LiveData is observed, Room's invalidation
        // tracker runs the query again each time the named table changes.
        val subjectQuery = RoomSQLiteQuery.acquire("SELECT * from mandatorysubject", 0)
        val subjects = subjectDao.database.invalidationTracker
            .createLiveData(arrayOf("mandatorysubject"), false, ContentQueryCallable(3, subjectDao, subjectQuery))

        val programmeDao = viewModel.programmeOfStudyDao
        val programmeQuery = RoomSQLiteQuery.acquire("SELECT * from programmeofstudy", 0)
        val programmes = programmeDao.database.invalidationTracker
            .createLiveData(arrayOf("programmeofstudy"), false, ContentQueryCallable(programmeDao, programmeQuery, 0))

        val onChange = BuildMenuFunction(viewModel)

        // Each flag records that its source has emitted; the menu is built once both have.
        val leftReady = Ref.BooleanRef()
        val rightReady = Ref.BooleanRef()
        val mediator = MediatorLiveData<Any?>()
        // Each onResume builds a fresh mediator. Detaching the previous one stops an older
        // observer from also rebuilding the menu on later table changes.
        menuMediator?.removeObservers(this)
        menuMediator = mediator

        // The flag objects are shared with the two callbacks below, so a flag that either callback
        // sets is the one CombineWhenReady sees.
        val calculate = CombineWhenReady(subjects, programmes, leftReady, rightReady, mediator, onChange)

        val SubjectFlagCallback= SetFlagAndCallback(leftReady, calculate)

        mediator.addSource(subjects, Observer { SubjectFlagCallback(it) })
        val ProgrammeFlagCallback = SetFlagAndCallbackTwo(rightReady, calculate)

        mediator.addSource(programmes, Observer { ProgrammeFlagCallback(it) })

        mediator.observe(
            this,
            Observer { menu ->
                // A new menu replaces the page model, and its sections start expanded.
                pageViewModel = menu as ContainerPageViewModel
                // Emptied on every new menu so that no entries from the previous menu remain.
                items.clear()
                recyclerView.adapter = ContainerViewRecyclerAdapter(pageViewModel)
            }
        )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Assigned here because onViewCreated runs before onResume, so the menu observer can
        // safely set the adapter.
        recyclerView = view.findViewById<RecyclerView>(uk.co.quarator.solmevan.R.id.menu_container_list)

        recyclerView.layoutManager = LinearLayoutManager(getActivity())


        // The !! throws if the drawable cannot be loaded.
        val divider = ContextCompat.getDrawable(requireContext(), R.drawable.menu_divider)!!
        val decoration = MenuItemDecoration(this, divider)
        recyclerView.addItemDecoration(decoration)

        val decoration2 =
            SectionHeaderDecoration(
                this
            )

        recyclerView.addItemDecoration(decoration2)

        // Decorations apply in the order they are added: the divider, then the section headers,
        // then a second MenuItemDecoration that has no drawable.
        recyclerView.addItemDecoration(MenuItemDecoration(this))

        view.findViewById<View>(R.id.settings)
            .setOnClickListener(SettingsClickListener())

    }
}
