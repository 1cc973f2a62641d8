/*
 * Binds five views to fields of ConversationDetailFragment and connects the send button's clicks
 * to sendMessage. inject looks up each required id in source, so a missing id fails with a message
 * naming the field, and casts the view to the field's type. reset nulls the same five fields, so
 * the target holds no views afterwards.
 */
package com.sytanex.roommates.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sytanex.roommates.R;

public class ConversationDetailFragment$$ViewInjector<T extends ConversationDetailFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.messages_list, "field 'mMessagesList'");
    target.mMessagesList = finder.castView(view, R.id.messages_list, "field 'mMessagesList'");
    view = finder.findRequiredView(source, R.id.list_container, "field 'listContainer'");
    target.listContainer = finder.castView(view, R.id.list_container, "field 'listContainer'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.message_text, "field 'messageText'");
    target.messageText = finder.castView(view, R.id.message_text, "field 'messageText'");
    view = finder.findRequiredView(source, R.id.send, "field 'send' and method 'sendMessage'");
    target.send = finder.castView(view, R.id.send, "field 'send'");
    // The debouncing listener ignores rapid repeat clicks and passes the clicked view to
    // sendMessage.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.sendMessage(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.mMessagesList = null;
    target.listContainer = null;
    target.progress = null;
    target.messageText = null;
    target.send = null;
  }
}
