// Stand-in for the host (IntelliJ Platform): what the application, a project and a module share: services (made once, on first
// request, from plugin.xml or @Service), their state (a JSON file per @State name), a message bus and disposal.
package com.intellij.host;

import com.google.gson.Gson;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.*;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.util.messages.MessageBus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

public abstract class ServiceContainer extends UserDataHolderBase implements ComponentManager {
  final ServiceContainer parent;
  private final String myLevel;
  private final MessageBus myBus;
  private final Map<Class<?>, Object> myServices = new LinkedHashMap<>();
  private final Set<Class<?>> myCreating = new HashSet<>();
  private volatile boolean myDisposed;

  protected ServiceContainer(ServiceContainer parent, String level) {
    this.parent = parent;
    myLevel = level;
    myBus = new MessageBus(parent == null ? null : parent.getMessageBus());
    Disposer.register(this, myBus);
    if (parent != null) Disposer.register(parent, this);
  }

  protected abstract Path getStateDirectory();

  @Override public MessageBus getMessageBus() { return myBus; }
  @Override public boolean isDisposed() { return myDisposed || Disposer.isDisposed(this); }
  @Override public void dispose() { myDisposed = true; }

  @SuppressWarnings("unchecked")
  @Override public synchronized <T> T getService(Class<T> serviceClass) {
    Object service = myServices.get(serviceClass);
    if (service != null || isDisposed()) return (T)service;
    Extension decl = null;
    for (Extension e : Host.extensions("com.intellij." + myLevel + "Service")) {
      if (serviceClass.getName().equals(e.attributes.getOrDefault("serviceInterface", e.className))) decl = e;
    }
    Service light = serviceClass.getAnnotation(Service.class);
    if (decl == null && (light == null || myLevel.equals("module") || light.value().length > 0 &&
                         !Arrays.asList(light.value()).contains(myLevel.equals("project") ? Service.Level.PROJECT : Service.Level.APP))) return null;
    if (!myCreating.add(serviceClass)) throw new IllegalStateException("Cyclic service initialization: " + serviceClass.getName());
    try {
      service = Host.create(decl == null ? serviceClass : Class.forName(decl.className, true, serviceClass.getClassLoader()), this);
      if (service instanceof PersistentStateComponent<?> component) loadState(component);
    }
    catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
      if (decl == null) throw e instanceof RuntimeException re ? re : new IllegalStateException(e);
      decl.fail(e);
      return null;
    }
    finally { myCreating.remove(serviceClass); }
    myServices.put(serviceClass, service);
    if (decl != null) decl.created = true;
    else Host.LIGHT_SERVICES.add(myLevel + " service " + serviceClass.getName() + " (light): created");
    if (service instanceof Disposable d) Disposer.register(this, d);
    return (T)service;
  }

  private Path stateFile(Object component) {
    State state = component.getClass().getAnnotation(State.class);
    return state == null ? null : getStateDirectory().resolve(state.name() + ".json");
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private void loadState(PersistentStateComponent component) throws ReflectiveOperationException {
    Type type = Object.class;
    for (Type t : component.getClass().getGenericInterfaces()) {
      if (t instanceof ParameterizedType p && p.getRawType() == PersistentStateComponent.class) type = p.getActualTypeArguments()[0];
    }
    Path file = stateFile(component);
    Object state = null;
    // State is read from a JSON file with Gson here, unlike the platform, which stores component
    // state as XML.
    try { if (file != null && Files.isRegularFile(file)) state = new Gson().fromJson(Files.readString(file), type); }
    catch (Exception e) { System.err.println("WARN - host - cannot read " + file + ": " + e); }
    if (state != null) component.loadState(state); else component.noStateLoaded();
  }

  public synchronized void saveState() {
    for (Object service : myServices.values()) {
      Path file = stateFile(service);
      Object state = file != null && service instanceof PersistentStateComponent<?> c ? c.getState() : null;
      if (state == null) continue;
      // State is written only when saveState or close is called here, whereas the platform saves
      // settings on its own.
      try { Files.createDirectories(file.getParent()); Files.writeString(file, new Gson().toJson(state)); }
      catch (Exception e) { System.err.println("WARN - host - cannot write " + file + ": " + e); }
    }
  }

  public void close() {
    saveState();
    Disposer.dispose(this);
  }
}
