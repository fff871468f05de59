/*
 * Wraps the default EventBus: each helper builds one message object and hands it to post.
 * Subscribers tell events apart first by the message's class and then by its int code, so the same
 * number means different things in different classes. For example, 1001 is used by both
 * TextMessage and PairMessage, and 1000 by both TextMessage and TaskMessage.
 */
package com.norletor.pretouch.utils;

import androidx.annotation.StringRes;

import com.norletor.pretouch.b1.CloudBean;
import com.norletor.pretouch.imageedit.StrokePath;
import com.norletor.pretouch.l.FloatMessage;
import com.norletor.pretouch.l.ListMessage;
import com.norletor.pretouch.l.PairMessage;
import com.norletor.pretouch.l.TaskMessage;
import com.norletor.pretouch.l.TextMessage;
import com.norletor.pretouch.l.ToastEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedList;

/**
 * Posts the app's messages on greenrobot's EventBus, each helper the message its subscribers
 * handle: TextMessage for MainActivity's main events, ListMessage for the editors, TaskMessage for
 * the cloud screen, FloatMessage for purchases, PairMessage for the UI and ToastEvent for toasts.
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        // greenrobot's EventBus throws if an object registers twice, so the check makes a repeated
        // register call harmless.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void postMainEvent(int code) {
        post(new TextMessage(code));
    }

    /**
     * The count is the event's argument, as MainActivity reads it with getCount().
     */
    public static void postMainEvent(int code, int count) {
        post(new TextMessage(code, count));
    }

    public static void postShowLoadView() {
        // Each main-event helper only picks a code. It is 1000 here and 1001 for both hide
        // variants; 1002 and 1003 are the pro pair and 1014 is the rate dialog. What a code does
        // is decided by the subscriber.
        postMainEvent(1000);
    }

    public static void postHideLoadView() {
        postMainEvent(1001);
    }

    public static void postHideLoadView(int delayMillis) {
        // The delay travels in the TextMessage's count slot, so a subscriber handling code 1001
        // reads the delay in milliseconds from getCount().
        postMainEvent(1001, delayMillis);
    }

    public static void postShowProLoadView() {
        postMainEvent(1002);
    }

    public static void postHideProLoadView() {
        postMainEvent(1003);
    }

    public static void postShowRateDialog() {
        postMainEvent(1014);
    }

    public static void postToast(int code, @StringRes int resId) {
        // The toast's own code travels with the message, as a string resource id here or as
        // literal text in the overload below.
        post(new ToastEvent(code, resId));
    }

    public static void postToast(int code, String text) {
        post(new ToastEvent(code, text));
    }

    public static void postEditEvent(int code) {
        post(new ListMessage(code));
    }

    /**
     * Updates the undo and redo buttons: the first list is the undo stack, the second the redo
     * stack.
     */
    public static void postEditUpdateUI(LinkedList<StrokePath> undo, LinkedList<StrokePath> redo) {
        // Code 1004 tells the editors' subscribers that this ListMessage carries both stacks,
        // unlike the code-only messages from postEditEvent.
        post(new ListMessage(1004, undo, redo));
    }

    /**
     * Upload progress.
     */
    public static void postCloud(CloudBean cloud) {
        // Upload progress goes out as TaskMessage code 1000 and recovery progress as code 1003,
        // each carrying the CloudBean with the current state.
        post(new TaskMessage(1000, cloud));
    }

    /**
     * Download (recovery) progress.
     */
    public static void postCloudRecovery(CloudBean cloud) {
        post(new TaskMessage(1003, cloud));
    }

    /**
     * Tells that a purchase of this kind went through.
     */
    public static void postPurchase(int what) {
        post(new FloatMessage(what));
    }

    public static void postUpdateUI() {
        post(new PairMessage(1001));
    }
}
