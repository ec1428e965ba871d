// Stand-in for the host (IntelliJ Platform): the entry. It starts the application on first use (reads META-INF/plugin.xml:
// extension points, extensions, services, actions), opens projects on directories, runs the one dispatch thread and the
// pool, and reports what it made.
package com.intellij.host;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.platform.DirectoryProjectConfigurator;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.lang.reflect.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;

public final class Host {
  static final List<String> LIGHT_SERVICES = new CopyOnWriteArrayList<>();
  private static final Map<String, List<Extension>> EXTENSIONS = new LinkedHashMap<>();
  private static final Map<String, String> POINTS = new LinkedHashMap<>(), ACTIONS = new LinkedHashMap<>();
  private static final Map<Path, Project> PROJECTS = new LinkedHashMap<>();
  private static final BlockingQueue<Runnable> QUEUE = new LinkedBlockingQueue<>();
  private static final AtomicInteger PENDING = new AtomicInteger(), POOLED = new AtomicInteger();
  /**
   * The dispatch thread is a plain daemon thread with the usual name, not the AWT event thread, so
   * Swing's EventQueue sees none of the work queued by invokeLater, unlike in the platform.
   */
  private static final Thread EDT = new Thread(Host::dispatch, "AWT-EventQueue-0");
  private static final ExecutorService POOL = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 10, TimeUnit.SECONDS, new SynchronousQueue<>(), r -> {
    Thread t = new Thread(r, "ApplicationImpl pooled thread");
    t.setDaemon(true);
    return t;
  }) {
    @Override public void execute(Runnable command) {
      POOLED.incrementAndGet();
      try { super.execute(() -> { try { command.run(); } finally { POOLED.decrementAndGet(); } }); }
      catch (RuntimeException e) { POOLED.decrementAndGet(); throw e; }
    }
  };
  private static String ourPluginId;
  private static Application ourApplication;

  static {
    EDT.setDaemon(true);
    EDT.start();
  }

  public static synchronized Application application() {
    if (ourApplication == null) {
      loadPlugin();
      ourApplication = new Application();
      Runtime.getRuntime().addShutdownHook(new Thread(Host::saveAll));
    }
    return ourApplication;
  }

  public static Project openProject(Path dir) {
    application();
    Path path = dir.toAbsolutePath().normalize();
    if (!Files.isDirectory(path)) throw new IllegalArgumentException("Not a directory: " + path);
    Project project;
    synchronized (Host.class) {
      project = PROJECTS.get(path);
      if (project != null) return project;
      PROJECTS.put(path, project = new Project(path));
    }
    Project p = project;
    Ref<Module> moduleRef = Ref.create(p.getModule());
    invokeAndWait(() -> {
      for (Object c : extensionInstances("com.intellij.directoryProjectConfigurator")) {
        // A configurator or activity that throws is printed to stderr and skipped, so the other
        // ones still run.
        run(() -> ((DirectoryProjectConfigurator)c).configureProject(p, LocalFileSystem.getInstance().findFileByNioFile(path), moduleRef, false));
      }
      StartupManager.getInstance(p).projectInitialized();
      // All three kinds of activity run here, one after another, on the dispatch thread before
      // openProject returns, whereas the platform runs post-startup activities after the project
      // opens and the background ones on pooled threads.
      for (String ep : List.of("startupActivity", "postStartupActivity", "backgroundPostStartupActivity")) {
        for (Object a : extensionInstances("com.intellij." + ep)) run(() -> ((StartupActivity)a).runActivity(p));
      }
    });
    return project;
  }

  public static void closeProject(Project project) {
    synchronized (Host.class) { PROJECTS.values().remove(project); }
    invokeAndWait(project::close);
  }

  private static synchronized List<Project> getOpenProjects() { return new ArrayList<>(PROJECTS.values()); }

  public static void flush() {
    if (isDispatchThread()) for (Runnable r; (r = QUEUE.poll()) != null; PENDING.decrementAndGet()) run(r);
    else while (PENDING.get() > 0 || POOLED.get() > 0) {
      try { Thread.sleep(5); } catch (InterruptedException e) { return; }
    }
    saveAll();
  }

  private static void saveAll() {
    if (ourApplication == null) return;
    for (Project p : getOpenProjects()) p.saveState();
    ourApplication.saveState();
  }

  public static boolean isDispatchThread() { return Thread.currentThread() == EDT; }

  public static void invokeLater(Runnable runnable) {
    PENDING.incrementAndGet();
    QUEUE.add(runnable);
  }

  public static void invokeAndWait(Runnable runnable) {
    if (isDispatchThread()) { runnable.run(); return; }
    CompletableFuture<Void> done = new CompletableFuture<>();
    invokeLater(() -> { try { runnable.run(); done.complete(null); } catch (Throwable e) { done.completeExceptionally(e); } });
    try { done.get(); }
    catch (InterruptedException e) { throw new IllegalStateException(e); }
    catch (ExecutionException e) { throw e.getCause() instanceof RuntimeException re ? re : new IllegalStateException(e.getCause()); }
  }

  public static ExecutorService pool() { return POOL; }

  private static void dispatch() {
    while (true) {
      Runnable r;
      try { r = QUEUE.take(); } catch (InterruptedException e) { continue; }
      run(r);
      PENDING.decrementAndGet();
    }
  }

  private static void run(Runnable r) {
    try { r.run(); } catch (Throwable e) { System.err.println("ERROR - host - " + e); e.printStackTrace(); }
  }

  public static List<Extension> extensions(String point) {
    application();
    return EXTENSIONS.getOrDefault(point, List.of());
  }

  @SuppressWarnings("unchecked")
  public static <T> List<T> extensionInstances(String point) {
    List<T> result = new ArrayList<>();
    for (Extension e : extensions(point)) if (e.getInstance() != null) result.add((T)e.getInstance());
    return result;
  }

  public static String actionClass(String id) { application(); return ACTIONS.get(id); }

  static Object create(Class<?> cl, ServiceContainer container) throws ReflectiveOperationException {
    Constructor<?> noArg = null;
    for (Constructor<?> c : cl.getDeclaredConstructors()) {
      Class<?>[] types = c.getParameterTypes();
      if (types.length == 0) noArg = c;
      for (ServiceContainer owner = container; types.length == 1 && owner != null; owner = owner.parent) {
        if (types[0].isInstance(owner)) { c.setAccessible(true); return c.newInstance(owner); }
      }
    }
    Field instance = Arrays.stream(cl.getDeclaredFields()).filter(f -> f.getName().equals("INSTANCE")).findFirst().orElse(null);
    if (instance != null && Modifier.isStatic(instance.getModifiers()) && (noArg == null || Modifier.isPrivate(noArg.getModifiers()))) return instance.get(null);
    if (noArg == null) throw new NoSuchMethodException(cl.getName() + ": no constructor to call");
    noArg.setAccessible(true);
    try { return noArg.newInstance(); }
    catch (InvocationTargetException e) {
      if (e.getCause() instanceof RuntimeException re) throw re;
      throw e;
    }
  }

  public static void createAll(Project project) {
    EXTENSIONS.forEach((point, list) -> list.forEach(e -> {
      String level = point.substring(point.lastIndexOf('.') + 1);
      if (!List.of("applicationService", "projectService", "moduleService").contains(level)) { e.getInstance(); return; }
      try {
        Class<?> cl = Class.forName(e.attributes.getOrDefault("serviceInterface", e.className), true, Host.class.getClassLoader());
        (level.startsWith("app") ? application() : level.startsWith("proj") ? project : project.getModule()).getService(cl);
      }
      catch (ClassNotFoundException | LinkageError | RuntimeException ex) { e.fail(ex); }
    }));
  }

  public static List<String> report() {
    application();
    List<String> lines = new ArrayList<>();
    lines.add("plugin " + ourPluginId + ": " + POINTS.size() + " extension points, " + EXTENSIONS.values().stream().mapToInt(List::size).sum() +
              " extensions (services among them), " + ACTIONS.size() + " actions");
    POINTS.forEach((name, iface) -> lines.add("extension point " + name + " (" + iface + ")"));
    EXTENSIONS.values().forEach(list -> list.forEach(e -> lines.add(e + ": " + (e.className == null ? "registered" : e.created ? "created" : e.error != null ? "failed: " + e.error : "not created"))));
    lines.addAll(LIGHT_SERVICES);
    ACTIONS.forEach((id, cl) -> lines.add("action " + id + " " + cl));
    for (Project p : getOpenProjects()) lines.add("project " + p.getName() + " at " + p.getBasePath() + ", module " + p.getModule().getName());
    return lines;
  }

  private static void loadPlugin() {
    try (InputStream in = Host.class.getClassLoader().getResourceAsStream("META-INF/plugin.xml")) {
      if (in == null) throw new IllegalStateException("No META-INF/plugin.xml on the classpath");
      for (Element e : children(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement())) {
        String ns = e.hasAttribute("defaultExtensionNs") ? e.getAttribute("defaultExtensionNs") : "com.intellij";
        switch (e.getTagName()) {
          case "id" -> ourPluginId = e.getTextContent().trim();
          case "extensionPoints" -> children(e).forEach(p -> POINTS.put(p.hasAttribute("qualifiedName") ? p.getAttribute("qualifiedName") : ourPluginId + "." + p.getAttribute("name"), p.getAttribute("interface")));
          case "extensions" -> children(e).forEach(x -> addExtension(ns + "." + x.getTagName(), x));
          case "actions" -> addActions(e);
          default -> { }
        }
      }
    }
    catch (Exception e) { throw new IllegalStateException("Cannot read plugin.xml: " + e, e); }
  }

  private static void addExtension(String point, Element x) {
    Map<String, String> attributes = new LinkedHashMap<>();
    for (int i = 0; i < x.getAttributes().getLength(); i++) attributes.put(x.getAttributes().item(i).getNodeName(), x.getAttributes().item(i).getNodeValue());
    children(x).forEach(c -> attributes.put(c.getTagName(), c.getTextContent().trim()));
    String cl = null;
    for (String key : List.of("implementation", "implementationClass", "serviceImplementation", "className")) if (cl == null) cl = attributes.get(key);
    if (Boolean.getBoolean("idea.is.unit.test") && attributes.containsKey("testServiceImplementation")) {
      attributes.putIfAbsent("serviceInterface", cl);
      cl = attributes.get("testServiceImplementation");
    }
    EXTENSIONS.computeIfAbsent(point, k -> new ArrayList<>()).add(new Extension(point, cl, attributes));
  }

  private static void addActions(Element e) {
    for (Element a : children(e)) {
      if (a.getTagName().equals("action")) ACTIONS.put(a.getAttribute("id"), a.getAttribute("class"));
      else if (a.getTagName().equals("group")) addActions(a);
    }
  }

  private static List<Element> children(Element e) {
    List<Element> result = new ArrayList<>();
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element c) result.add(c);
    return result;
  }
}
