/*
 * Counts app launches and decides when to ask for an in-app review, as a lifecycle observer of the
 * given activity. onCreate records the first launch time, counts the launch and subscribes to
 * ReviewRequestEvent on the activity's event bus. onStart compares stored times and counts and
 * posts that event when due, and the subscriber runs requestReview in a coroutine. The review time
 * is stored only when the flow passes without an exception, so a failed attempt is retried on a
 * later start.
 */
package com.h6ah4i.android.music_visualizer

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.e_2
import com.google.firebase.analytics.FirebaseAnalytics
import com.h6ah4i.android.music_visualizer2.MusicVisualizerApplication
import h.q_2
import ig.MainViewModel
import ig.ReviewRequestEvent
import ij.AppPreferences
import java.lang.ref.WeakReference
import java.util.Calendar
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import na.b_2
import vm.c_2

internal class InAppReviewProcessDelegate(activity: q_2, private val scope: MainViewModel) : DefaultLifecycleObserver {

    /**
     * Nulled in onDestroy; the event handler checks it before launching requestReview.
     */
    var activity: q_2?
    private val appContext: Context

    init {
        this.activity = activity
        this.appContext = activity.applicationContext

        activity.lifecycle.addObserver(this)
    }

    private fun getReviewStore(): AppPreferences =
            (appContext as MusicVisualizerApplication).appComponent.appPreferences()

    override fun onCreate(owner: LifecycleOwner) {
        val L = c_2.a
        L.p("InAppReview")
        L.c("onCreate()")

        val reviewStore = getReviewStore()
        val firstLaunchAt = reviewStore.getLong(reviewStore.keys().firstLaunchTime)
        // A stored value of 0 or less means no first launch was recorded, so only the first run
        // writes it.
        if (firstLaunchAt <= 0) {
            reviewStore.putLong(reviewStore.keys().firstLaunchTime, Calendar.getInstance().time.time)
        }

        val reviewStore2 = getReviewStore()
        // 起動した回数をカウントアップ
        val prevLaunchCount = reviewStore2.getInt(reviewStore2.keys().launchCount) + 1
        val launchCountKey = reviewStore2.keys().launchCount
        // Blocks until the incremented count is stored, so onStart, which follows onCreate, reads
        // the new count.
        runBlocking { reviewStore2.putInt(launchCountKey, prevLaunchCount) }

        val activity = this.activity as MusicVisualizerMainActivity
        val eventBus = activity.eventBus
        val hostActivity = this.activity!!
        // Starts requestReview only while the activity is attached; after onDestroy, events are
        // ignored.
        val onReviewRequest: (ReviewRequestEvent) -> Unit = {
            this.activity?.let { e_2.L(it).launch { requestReview(this@InAppReviewProcessDelegate) } }
        }

        e_2.L(hostActivity).launch {
            eventBus.subscribe(hostActivity, onReviewRequest)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        val L = c_2.a
        L.p("InAppReview")
        L.c("onStart()")

        val now = Calendar.getInstance().time.time
        val reviewStore = getReviewStore()
        val firstLaunchAt = reviewStore.getLong(reviewStore.keys().firstLaunchTime)
        val reviewStore2 = getReviewStore()
        val reviewAt = reviewStore2.getLong(reviewStore2.keys().lastReviewTime)
        val reviewStore3 = getReviewStore()
        val prevLaunchCount = reviewStore3.getInt(reviewStore3.keys().launchCount)

        val showsReview: Boolean

        // Days are whole by integer division, so 6 days 23 hours counts as 6; a first launch 8
        // days ago with 10 launches shows the review, with 9 launches it does not.
        if (reviewAt <= 0) {
            // 一度もレビューをしていない場合
            // 起動から７日経過かつ起動回数が１０回以上でレビュー実行
            val elapsedDaysElapsed = (now - firstLaunchAt) / (1000L * 60 * 60 * 24)
            showsReview = (elapsedDaysElapsed >= 7) && (prevLaunchCount >= 10)
        } else {
            // 最終レビューから６０日経過でレビュー実行
            val lastReviewElapsed = (now - reviewAt) / (1000L * 60 * 60 * 24)
            // Strictly greater: exactly 60 whole days after the last review is not enough, 61 is.
            showsReview = (lastReviewElapsed > 60)
        }

        if (showsReview) {
            val activity = this.activity as MusicVisualizerMainActivity
            // Posts through the event bus, so the subscriber registered in onCreate starts the
            // flow.
            activity.eventBus.post(e_2.L(activity), ReviewRequestEvent(), 500L)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // no op
    }

    override fun onPause(owner: LifecycleOwner) {
        // no op
    }

    override fun onStop(owner: LifecycleOwner) {
        // no op
    }

    override fun onDestroy(owner: LifecycleOwner) {
        val L = c_2.a
        L.p("InAppReview")
        L.c("onDestroy()")

        // Drops the activity so this object no longer keeps it alive.
        activity?.lifecycle?.removeObserver(this)
        activity = null
    }

    companion object {
        @JvmStatic
        suspend fun requestReview(requester: InAppReviewProcessDelegate) {
            val L = c_2.a
            L.p("InAppReview")
            L.c("startReviewFlow() - enter")

            val context = requester.activity!!.applicationContext ?: requester.activity!!
            val manager = hc.d_2(hc.f_2(context))

            // Only a weak reference is kept across the suspending steps, so a destroyed activity
            // can be collected and the flow stops at the null check.
            val iRef = WeakReference(requester.activity!!)

            // lazily creates the shared analytics instance
            if (md.a_2.a == null) {
                synchronized(md.a_2.b) {
                    if (md.a_2.a == null) {
                        val firebaseApp = gd.g.b()
                        firebaseApp.a()
                        md.a_2.a = FirebaseAnalytics.getInstance(firebaseApp.a)
                    }
                }
            }
            val analytics = md.a_2.a!!
            analytics.a(Bundle(), "in_app_review_request")

            val r: hc.a_2
            try {
                // On failure it returns before launching or storing a time, so the request repeats
                // on a later start.
                r = b_2.e0(manager) as hc.a_2
            } catch (e: Exception) {
                return
            }

            L.p("InAppReview")
            L.c("startReviewFlow() - requestReviewFlow.OnCompleteListener(reviewInfo = %s)", r)

            val target = iRef.get() ?: return

            md.a_2.a().a(Bundle(), "in_app_review_launch_flow")

            val launchReviewFlowOnCompleteListener = try {
                manager.a(target, r)
            } catch (e: Exception) {
                return
            }

            // Logged once the launch call returns, whatever its isSuccessful result.
            md.a_2.a().a(Bundle(), "in_app_review_complete")

            L.p("InAppReview")
            L.c("startReviewFlow() - launchReviewFlow.OnCompleteListener(isSuccessful = %b)", launchReviewFlowOnCompleteListener.i())

            val reviewStore = requester.getReviewStore()
            // With this time stored, onStart uses the 60-day rule from then on.
            reviewStore.putLong(reviewStore.keys().lastReviewTime, Calendar.getInstance().time.time)
        }
    }
}
