// Stand-in for the host (IntelliJ Platform): the entry. It starts the application on first use (reads META-INF/plugin.xml from the classpath:
// extension points, extensions, services, actions), opens projects on directories and reports what it created.
package com.intellij.host;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.DirectoryProjectConfigurator;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

public final class Host {
  private static final Logger LOG = Logger.getInstance(Host.class);
  private static Application ourApplication;
  private static Plugin ourPlugin;
  private static final Map<Path, Project> ourProjects = new LinkedHashMap<>();

  private Host() { }

  /** The application, started on first use. */
  public static synchronized @NotNull Application application() {
    if (ourApplication == null) {
      ourPlugin = new Plugin();
      ourApplication = new Application();
      Runtime.getRuntime().addShutdownHook(new Thread(Host::saveAll, "save state"));
    }
    return ourApplication;
  }

  static @NotNull Plugin plugin() { application(); return ourPlugin; }

  /** Opens (or gives the open) project on a directory: one module on it, the directory configurators, the startup activities. */
  public static @NotNull Project openProject(@NotNull Path dir) {
    application();
    Path path = dir.toAbsolutePath().normalize();
    if (!Files.isDirectory(path)) throw new IllegalArgumentException("Not a directory: " + path);
    Project project;
    synchronized (Host.class) {
      project = ourProjects.get(path);
      if (project != null && !project.isDisposed()) return project;
      project = new Project(path);
      ourProjects.put(path, project);
    }
    Project p = project;
    VirtualFile baseDir = LocalFileSystem.getInstance().refreshAndFindFileByNioFile(path);
    Ref<Module> moduleRef = Ref.create(p.getModule());
    Dispatcher.invokeAndWait(() -> {
      for (Extension e : extensions("com.intellij.directoryProjectConfigurator")) {
        if (e.getInstance() instanceof DirectoryProjectConfigurator c) {
          try { c.configureProject(p, baseDir, moduleRef, false); }
          catch (RuntimeException ex) { LOG.error("Configurator " + e.className + " failed", ex); }
        }
      }
      StartupManager.getInstance(p).projectInitialized();
      for (String ep : List.of("com.intellij.startupActivity", "com.intellij.postStartupActivity", "com.intellij.backgroundPostStartupActivity")) {
        for (Extension e : extensions(ep)) {
          if (e.getInstance() instanceof StartupActivity a) {
            try { a.runActivity(p); } catch (RuntimeException ex) { LOG.error("Startup activity " + e.className + " failed", ex); }
          }
        }
      }
    });
    return project;
  }

  /** Saves the project's state and closes it. */
  public static void closeProject(@NotNull Project project) {
    synchronized (Host.class) { ourProjects.values().remove(project); }
    Dispatcher.invokeAndWait(project::close);
  }

  public static synchronized @NotNull List<Project> getOpenProjects() { return new ArrayList<>(ourProjects.values()); }

  /** Runs the dispatch thread's queued events (and waits for pooled work) until none are left, then saves the state. */
  public static void flush() {
    Dispatcher.flush();
    saveAll();
  }

  private static void saveAll() {
    if (ourApplication == null) return;
    for (Project p : getOpenProjects()) if (!p.isDisposed()) p.saveState();
    ourApplication.saveState();
  }

  /** The extensions registered on a point, in plugin.xml order. */
  public static @NotNull List<Extension> extensions(@NotNull String point) {
    return plugin().extensions.getOrDefault(point, List.of());
  }

  /** The instances of the extensions on a point; those whose class can't be made are left out (and reported). */
  @SuppressWarnings("unchecked")
  public static <T> @NotNull List<T> extensionInstances(@NotNull String point) {
    List<T> result = new ArrayList<>();
    for (Extension e : extensions(point)) { Object o = e.getInstance(); if (o != null) result.add((T)o); }
    return result;
  }

  /** The interface of an extension point declared in plugin.xml, or null. */
  public static @Nullable String extensionPointInterface(@NotNull String point) { return plugin().points.get(point); }

  /** The actions from plugin.xml: id to its attributes (class, text, description). */
  public static @NotNull Map<String, Map<String, String>> actions() { return plugin().actions; }

  /** Creates every service the plug-in registers (application, and project and module ones for the project) and every extension. */
  public static void createAll(@NotNull Project project) {
    Plugin plugin = plugin();
    for (ServiceDecl s : plugin.services) {
      try {
        Class<?> cl = Class.forName(s.serviceInterface, true, Host.class.getClassLoader());
        switch (s.level) {
          case "application" -> application().getService(cl);
          case "project" -> project.getService(cl);
          default -> project.getModule().getService(cl);
        }
      }
      catch (ClassNotFoundException | NoClassDefFoundError e) { s.error = "missing class " + e.getMessage(); }
      catch (RuntimeException e) { s.error = e.toString(); }
    }
    for (List<Extension> list : plugin.extensions.values()) for (Extension e : list) e.getInstance();
  }

  /** What the plug-in registers and what of it was created. */
  public static @NotNull List<String> report() {
    Plugin plugin = plugin();
    List<String> lines = new ArrayList<>();
    lines.add("plugin " + plugin.id + " (" + plugin.name + "): " + plugin.points.size() + " extension points, " +
              plugin.extensions.values().stream().mapToInt(List::size).sum() + " extensions, " + plugin.services.size() + " services, " +
              plugin.actions.size() + " actions");
    plugin.points.forEach((name, iface) -> lines.add("extension point " + name + " (" + iface + ")"));
    for (ServiceDecl s : plugin.services) {
      lines.add(s.level + " service " + s.implementation + ": " + (s.error != null ? "failed: " + s.error : s.created ? "created" : "not created"));
    }
    synchronized (plugin.lightServices) { for (String s : plugin.lightServices) lines.add(s + ": created"); }
    plugin.extensions.forEach((point, list) -> { for (Extension e : list) lines.add("extension " + e + ": " + e.status()); });
    for (String id : plugin.actions.keySet()) lines.add("action " + id + " " + plugin.actions.get(id).get("class"));
    for (Project p : getOpenProjects()) lines.add("project " + p.getName() + " at " + p.getBasePath() + ", module " + p.getModule().getName());
    return lines;
  }

  static final class ServiceDecl {
    final String level, serviceInterface, implementation;
    volatile boolean created;
    volatile String error;

    ServiceDecl(String level, String serviceInterface, String implementation) {
      this.level = level; this.serviceInterface = serviceInterface; this.implementation = implementation;
    }
  }

  /** The plug-in as plugin.xml describes it. */
  static final class Plugin {
    String id = "", name = "";
    final Map<String, String> points = new LinkedHashMap<>();
    final Map<String, List<Extension>> extensions = new LinkedHashMap<>();
    final List<ServiceDecl> services = new ArrayList<>();
    final List<String> lightServices = new ArrayList<>();
    final Map<String, Map<String, String>> actions = new LinkedHashMap<>();

    Plugin() {
      URL url = Host.class.getClassLoader().getResource("META-INF/plugin.xml");
      if (url == null) { LOG.warn("No META-INF/plugin.xml on the classpath"); return; }
      try (InputStream in = url.openStream()) {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        for (Element e : children(root)) {
          switch (e.getTagName()) {
            case "id" -> id = e.getTextContent().trim();
            case "name" -> name = e.getTextContent().trim();
            case "extensionPoints" -> {
              for (Element p : children(e)) {
                String qName = p.hasAttribute("qualifiedName") ? p.getAttribute("qualifiedName") : id + "." + p.getAttribute("name");
                points.put(qName, p.hasAttribute("interface") ? p.getAttribute("interface") : p.getAttribute("beanClass"));
              }
            }
            case "extensions" -> {
              String ns = e.hasAttribute("defaultExtensionNs") ? e.getAttribute("defaultExtensionNs") : e.getAttribute("xmlns");
              for (Element x : children(e)) addExtension(ns + "." + x.getTagName(), x);
            }
            case "actions" -> addActions(e);
            default -> { }
          }
        }
      }
      catch (Exception e) { throw new IllegalStateException("Cannot read " + url + ": " + e, e); }
    }

    private void addExtension(String point, Element x) {
      Map<String, String> attributes = new LinkedHashMap<>();
      for (int i = 0; i < x.getAttributes().getLength(); i++) {
        Node a = x.getAttributes().item(i);
        attributes.put(a.getNodeName(), a.getNodeValue());
      }
      for (Element child : children(x)) attributes.put(child.getTagName(), child.getTextContent().trim());
      String level = switch (point) {
        case "com.intellij.applicationService" -> "application";
        case "com.intellij.projectService" -> "project";
        case "com.intellij.moduleService" -> "module";
        default -> null;
      };
      if (level != null) {
        String impl = attributes.get("serviceImplementation");
        if (Boolean.getBoolean("idea.is.unit.test") && attributes.containsKey("testServiceImplementation")) impl = attributes.get("testServiceImplementation");
        services.add(new ServiceDecl(level, attributes.getOrDefault("serviceInterface", impl), impl));
        return;
      }
      String cl = attributes.get("implementation");
      for (String key : List.of("implementationClass", "serviceImplementation", "className", "instance")) if (cl == null) cl = attributes.get(key);
      extensions.computeIfAbsent(point, k -> new ArrayList<>()).add(new Extension(point, cl, attributes));
    }

    private void addActions(Element e) {
      for (Element a : children(e)) {
        if (a.getTagName().equals("action")) {
          Map<String, String> attributes = new LinkedHashMap<>();
          for (String key : List.of("class", "text", "description")) if (a.hasAttribute(key)) attributes.put(key, a.getAttribute(key));
          actions.put(a.getAttribute("id"), attributes);
        }
        else if (a.getTagName().equals("group")) addActions(a);
      }
    }

    @Nullable ServiceDecl service(String level, String serviceInterface) {
      for (ServiceDecl s : services) if (s.level.equals(level) && s.serviceInterface.equals(serviceInterface)) return s;
      return null;
    }

    void serviceCreated(ServiceContainer container, Class<?> serviceClass, @Nullable ServiceDecl decl) {
      if (decl != null) decl.created = true;
      else synchronized (lightServices) { lightServices.add(container.getLevel() + " service " + serviceClass.getName() + " (light)"); }
    }

    private static List<Element> children(Element e) {
      List<Element> result = new ArrayList<>();
      NodeList nodes = e.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++) if (nodes.item(i) instanceof Element c) result.add(c);
      return result;
    }
  }
}
