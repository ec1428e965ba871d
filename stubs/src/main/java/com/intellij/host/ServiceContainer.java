// Stand-in for the host (IntelliJ Platform): what the application, a project and a module share: services (created once, on first request, from
// plugin.xml or @Service), their persisted state (one JSON or XML file per @State name), a message bus and disposal.
package com.intellij.host;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.components.State;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.util.messages.MessageBus;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.StringReader;
import java.lang.reflect.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

public abstract class ServiceContainer extends UserDataHolderBase implements ComponentManager {
  private static final Logger LOG = Logger.getInstance(ServiceContainer.class);
  private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
  private final @Nullable ServiceContainer myParent;
  private final String myLevel;
  private final MessageBus myBus;
  private final Map<Class<?>, Object> myServices = Collections.synchronizedMap(new LinkedHashMap<>());
  private final Set<Class<?>> myCreating = new HashSet<>();
  private volatile boolean myDisposed;

  protected ServiceContainer(@Nullable ServiceContainer parent, @NotNull String level) {
    myParent = parent;
    myLevel = level;
    myBus = new MessageBus(parent == null ? null : parent.getMessageBus());
    Disposer.register(this, myBus);
    if (parent != null) Disposer.register(parent, this);
  }

  /** "application", "project" or "module": the level of plugin.xml's service elements this container creates. */
  public @NotNull String getLevel() { return myLevel; }

  /** Where the state of this container's persistent services is kept. */
  protected abstract @NotNull Path getStateDirectory();

  @Override public @NotNull MessageBus getMessageBus() { return myBus; }

  @Override public boolean isDisposed() { return myDisposed; }

  @SuppressWarnings("unchecked")
  @Override public <T> T getService(@NotNull Class<T> serviceClass) {
    Object service = myServices.get(serviceClass);
    if (service != null) return (T)service;
    synchronized (this) {
      service = myServices.get(serviceClass);
      if (service != null || myDisposed) return (T)service;
      Host.ServiceDecl decl = Host.plugin().service(myLevel, serviceClass.getName());
      Class<?> implClass;
      try {
        if (decl != null) implClass = Class.forName(decl.implementation, true, serviceClass.getClassLoader());
        else if (isLightService(serviceClass)) implClass = serviceClass;
        else return null;
      }
      catch (ClassNotFoundException e) {
        decl.error = e.toString();
        LOG.error("Service class not found: " + decl.implementation);
        return null;
      }
      if (!myCreating.add(serviceClass)) throw new IllegalStateException("Cyclic service initialization: " + serviceClass.getName());
      try {
        service = instantiate(implClass, this);
        if (service instanceof PersistentStateComponent<?> component) loadState(component);
      }
      catch (RuntimeException | Error e) {
        if (decl != null) decl.error = String.valueOf(e);
        throw e;
      }
      finally { myCreating.remove(serviceClass); }
      myServices.put(serviceClass, service);
      Host.plugin().serviceCreated(this, serviceClass, decl);
      if (service instanceof com.intellij.openapi.Disposable d) Disposer.register(this, d);
      return (T)service;
    }
  }

  private boolean isLightService(Class<?> cl) {
    Service annotation = cl.getAnnotation(Service.class);
    if (annotation == null || myLevel.equals("module")) return false;
    if (annotation.value().length == 0) return true;
    for (Service.Level level : annotation.value()) {
      if (level == Service.Level.APP ? myLevel.equals("application") : myLevel.equals("project")) return true;
    }
    return false;
  }

  /** Creates an instance through its constructor that takes this container (or one of its parents), or no argument. */
  static @NotNull Object instantiate(@NotNull Class<?> cl, @Nullable ServiceContainer container) {
    try {
      Constructor<?> noArg = null;
      for (Constructor<?> c : cl.getDeclaredConstructors()) {
        Class<?>[] types = c.getParameterTypes();
        if (types.length == 0) noArg = c;
        else if (types.length == 1) {
          for (ServiceContainer owner = container; owner != null; owner = owner.myParent) {
            if (types[0].isInstance(owner)) { c.setAccessible(true); return c.newInstance(owner); }
          }
        }
      }
      if (noArg != null) { noArg.setAccessible(true); return noArg.newInstance(); }
      Field instance = cl.getDeclaredField("INSTANCE");
      return instance.get(null);
    }
    catch (InvocationTargetException e) {
      if (e.getCause() instanceof RuntimeException re) throw re;
      if (e.getCause() instanceof Error er) throw er;
      throw new RuntimeException(e.getCause());
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create " + cl.getName() + ": " + e, e);
    }
  }

  private @Nullable Path stateFile(Object component, boolean xml) {
    State state = component.getClass().getAnnotation(State.class);
    return state == null ? null : getStateDirectory().resolve(state.name() + (xml ? ".xml" : ".json"));
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private void loadState(PersistentStateComponent component) {
    Type stateType = stateType(component.getClass());
    Class<?> stateClass = stateType instanceof Class<?> c ? c : stateType instanceof ParameterizedType p ? (Class<?>)p.getRawType() : Object.class;
    Path file = stateFile(component, Element.class.isAssignableFrom(stateClass));
    try {
      if (file == null || !Files.isRegularFile(file)) component.noStateLoaded();
      else {
        String text = Files.readString(file, StandardCharsets.UTF_8);
        Object state = Element.class.isAssignableFrom(stateClass)
                       ? new SAXBuilder().build(new StringReader(text)).detachRootElement()
                       : GSON.fromJson(text, stateType);
        if (state != null) component.loadState(state);
      }
    }
    catch (Exception e) { LOG.warn("Cannot load state from " + file, e); }
    component.initializeComponent();
  }

  private static Type stateType(Class<?> cl) {
    for (Class<?> c = cl; c != null; c = c.getSuperclass()) {
      for (Type t : c.getGenericInterfaces()) {
        if (t instanceof ParameterizedType p && p.getRawType() == PersistentStateComponent.class) return p.getActualTypeArguments()[0];
      }
    }
    return Object.class;
  }

  /** Writes the state of every created persistent service. */
  public void saveState() {
    List<Object> services;
    synchronized (myServices) { services = new ArrayList<>(myServices.values()); }
    for (Object service : services) {
      if (!(service instanceof PersistentStateComponent<?> component)) continue;
      Object state = component.getState();
      Path file = state == null ? null : stateFile(component, state instanceof Element);
      if (file == null) continue;
      try {
        Files.createDirectories(file.getParent());
        String text = state instanceof Element e ? new XMLOutputter(Format.getPrettyFormat()).outputString(e) : GSON.toJson(state);
        Files.writeString(file, text, StandardCharsets.UTF_8);
      }
      catch (Exception e) { LOG.warn("Cannot save state to " + file, e); }
    }
  }

  @Override public void dispose() {
    myDisposed = true;
  }

  /** Saves the state, then disposes this container with its services and children. */
  public void close() {
    saveState();
    Disposer.dispose(this);
  }

  @NotNull Collection<Class<?>> createdServices() {
    synchronized (myServices) { return new ArrayList<>(myServices.keySet()); }
  }
}
