package com.sytanex.roommates.json;

import com.google.gson.Gson;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code com.sytanex.roommates.json.MessageSerializer}.
 */
public final class MessageSerializer$$InjectAdapter extends Binding<MessageSerializer>
        implements Provider<MessageSerializer> {
  private Binding<Gson> gson;

  /** Creates a new binding to {@code com.sytanex.roommates.json.MessageSerializer}. */
  public MessageSerializer$$InjectAdapter() {
    // The third argument, false, marks the binding as not a singleton, so every get() builds a new
    // serializer.
    super("com.sytanex.roommates.json.MessageSerializer", "members/com.sytanex.roommates.json.MessageSerializer", false, MessageSerializer.class);
  }

  /** Used internally to link bindings/providers together at run time. */
  @Override
  public void attach(Linker linker) {
    // The key is Gson's fully qualified name, so a Gson binding must exist elsewhere in the graph.
    // This must run before get(), which dereferences the field.
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", MessageSerializer.class, getClass().getClassLoader());
  }

  /** Used internally to gather dependencies at run time. */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Declaring Gson here lets the linker check and resolve it before any instance is provided.
    getBindings.add(gson);
  }

  /** Returns the fully provisioned instance satisfying this binding. */
  @Override
  public MessageSerializer get() {
    MessageSerializer result = new MessageSerializer(gson.get());
    return result;
  }

}
