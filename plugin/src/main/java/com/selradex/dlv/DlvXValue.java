/*
 * Wraps one Delve variable for the debugger's variables tree. Presentation and expansion both work
 * on the shown variable, which for a non-nil pointer is its single child. computePresentation asks
 * the renderer picked by the process for a custom presentation, falling back to a default built
 * from the renderer's text or from a summary. computeChildren uses the loaded children, or, when
 * Delve gave only a length, reads the value again by its address in the same frame and goroutine.
 * Every child inherits the frame, frame index and goroutine id.
 */
package com.selradex.dlv;

import com.intellij.openapi.project.Project;
import com.intellij.util.ObjectUtils;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.XValuePlace;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;
import com.intellij.xdebugger.impl.ui.tree.nodes.XValueNodeImpl;
import com.selradex.dlv.protocol.DlvApi;
import com.selradex.dlv.protocol.DlvRequest;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * A Go value in the variables tree. A pointer reads as, and expands to, what it points to.
 */
public class DlvXValue extends XValue {
  // reflect.Kind values
  private static final int ARRAY = 17, CHAN = 18, INTERFACE = 20, MAP = 21, PTR = 22, SLICE = 23, STRING = 24, STRUCT = 25;

  private final DlvDebugProcess myProcess;
  private final DlvApi.Variable myVariable;
  private final DlvStackFrame myFrame;
  /**
   * The frame index and goroutine id scope each Eval sent for this value or its children.
   */
  final int myFrameId;
  final long myGoroutineId;

  DlvXValue(@NotNull DlvDebugProcess process, @NotNull DlvApi.Variable variable, @Nullable DlvStackFrame frame,
            int frameId, long goroutineId) {
    myProcess = process;
    myVariable = variable;
    myFrame = frame;
    myFrameId = frameId;
    myGoroutineId = goroutineId;
  }

  public static @Nullable DlvXValue getNodeValue(@NotNull XValueNode node) {
    // Only a node backed by XValueNodeImpl whose container is a DlvXValue gives a value; any other
    // node gives null.
    return node instanceof XValueNodeImpl ? ObjectUtils.tryCast(((XValueNodeImpl)node).getValueContainer(), DlvXValue.class) : null;
  }

  public @NotNull String getType() {
    return myVariable.type != null ? myVariable.type : "";
  }

  public @Nullable Project getProject() {
    Project project = myProcess.getSession().getProject();
    // A disposed project is reported as null.
    return project.isDisposed() ? null : project;
  }

  public @NotNull DlvApi.Variable getVariable() {
    return myVariable;
  }

  public @NotNull DlvDebugProcess getProcess() {
    return myProcess;
  }

  /** An expression that reads the value again from its address, e.g. {@code *(*"net/url.URL")(0xc000010000)}. */
  public static @NotNull String evaluationExpression(@NotNull DlvApi.Variable var) {
    // The address form is used only with a positive address and a non-empty type; otherwise the
    // bare name is used, and a null name becomes "null". For example, type main.T at address
    // 0xc000010000 gives *(*"main.T")(0xc000010000).
    return var.addr != null && var.addr.signum() > 0 && var.type != null && !var.type.isEmpty()
           ? "*(*\"" + var.type + "\")(0x" + var.addr.toString(16) + ")"
           : String.valueOf(var.name);
  }

  /** The variable shown: a non-nil pointer shows its target. */
  private static @NotNull DlvApi.Variable shown(@NotNull DlvApi.Variable var) {
    // A pointer whose only child has address 0 is nil, so the pointer itself is kept. The child's
    // address is read without a null check.
    return var.kind == PTR && var.children.length == 1 && var.children[0].addr.signum() > 0 ? var.children[0] : var;
  }

  private static boolean hasChildren(@NotNull DlvApi.Variable var) {
    // A string's len is not a count of children, so strings never expand. Anything else expands
    // when it has loaded children or a non-zero len still to load.
    return var.kind != STRING && (var.children.length > 0 || var.len > 0);
  }

  /** A custom presentation that fails or gives none (a String() that can't be emulated) falls back to the default one. */
  @Override
  public void computePresentation(@NotNull XValueNode node, @NotNull XValuePlace place) {
    DlvValueRenderer renderer = myProcess.getRenderers().getRenderer(myFrame, node);
    DlvApi.Variable var = shown(myVariable);
    // The expand arrow follows the shown variable, so a non-nil pointer expands like its target.
    Consumer<XValuePresentation> show = p -> node.setPresentation(null, p, hasChildren(var));
    // The fallback uses the same renderer and the same shown variable as the custom attempt.
    Runnable fallback = () -> computeDefaultPresentation(renderer).onSuccess(show);
    Promise<XValuePresentation> custom = renderer.getCustomPresentation(node, var);
    if (custom == null) {
      fallback.run();
      return;
    }
    custom.onSuccess(p -> {
      if (p != null) show.accept(p);
      else fallback.run();
    }).onError(t -> {
      // After a failure the fallback runs only while the node is still current; an obsolete node
      // is left as it is.
      if (!node.isObsolete()) fallback.run();
    });
  }

  public @NotNull Promise<XValuePresentation> computeDefaultPresentation(@NotNull DlvValueRenderer renderer) {
    DlvApi.Variable var = shown(myVariable);
    // The type is the wrapped variable's own, so a pointer keeps its pointer type while its
    // target's value is shown.
    String type = getType();
    return renderer.render(var).then(text -> new XValuePresentation() {
      @Override
      public void renderValue(@NotNull XValueTextRenderer r) {
        // Unreadable text takes priority over everything else. A pointer that is still a pointer
        // here, whether nil or with no single child, reads as its summary, as does empty text.
        if (var.unreadable != null && !var.unreadable.isEmpty()) r.renderError(var.unreadable);
        else if (var.kind == STRING) r.renderStringValue(text);
        else r.renderValue(text.isEmpty() || var.kind == PTR ? summary(var) : text);
      }

      @Override
      public String getType() {
        return type;
      }
    });
  }

  /** What a value with no text of its own (a struct, a slice, a map, a nil pointer) reads as. */
  private static @NotNull String summary(@NotNull DlvApi.Variable var) {
    switch (var.kind) {
      case PTR:
        // A pointer with no child, or whose child has address 0, reads as nil; otherwise it reads
        // as the target's address in hex.
        return var.children.length == 0 || var.children[0].addr.signum() == 0 ? "nil" : "0x" + var.children[0].addr.toString(16);
      case INTERFACE:
        // An interface reads as the summary of its one child. No single child, or an empty
        // summary, gives nil.
        String text = var.children.length == 1 ? summary(var.children[0]) : "";
        return text.isEmpty() ? "nil" : text;
      case CHAN:
        // Delve's len of a channel counts its runtime struct's fields: the queue is read from them.
        DlvApi.Variable count = DlvUtil.getByName(var.children, "qcount"), size = DlvUtil.getByName(var.children, "dataqsiz");
        // Gives, for example, "len:2, cap:5". Without both fields, control falls through to the
        // plain length form.
        if (count != null && size != null) return "len:" + count.value + ", cap:" + size.value;
      case ARRAY:
      case SLICE:
      case MAP:
        return "len:" + var.len;
      case STRUCT:
        // A struct whose fields weren't loaded reads as {...}.
        if (var.children.length == 0) return "{...}";
        List<String> fields = new ArrayList<>();
        for (DlvApi.Variable child : var.children) {
          // Fields are summarized one level deep: strings quoted, nested structs as {...}, and
          // others by summary, e.g. {Name: "a", N: 3}.
          fields.add(child.name + ": " + (child.kind == STRING ? "\"" + child.value + "\"" : child.kind == STRUCT ? "{...}" : summary(child)));
        }
        return "{" + String.join(", ", fields) + "}";
      default:
        // Scalars read as Delve's value text, and empty text reads as nil.
        return var.value.isEmpty() ? "nil" : var.value;
    }
  }

  @Override
  public void computeChildren(@NotNull XCompositeNode node) {
    DlvApi.Variable var = shown(myVariable);
    // A length with no children means Delve didn't load the elements, so the value is evaluated
    // again through its address expression.
    Promise<DlvApi.Variable> loaded = var.children.length == 0 && var.len > 0
                                      ? myProcess.send(new DlvRequest.Eval(evaluationExpression(var), myFrameId, myGoroutineId))
                                      : Promises.resolvedPromise(var);
    loaded.onSuccess(v -> {
      XValueChildrenList list = new XValueChildrenList();
      // The reply also goes through shown, so a pointer reply expands to its target.
      DlvApi.Variable shownValue = shown(v);
      DlvApi.Variable[] children = shownValue.children;
      for (int i = 0; i < children.length; i++) {
        // Map children come in key, value pairs. The key's text, or its summary when that text is
        // empty, labels the value, and i skips past the value. A last unpaired child falls to the
        // else branch.
        if (shownValue.kind == MAP && i + 1 < children.length) {
          DlvApi.Variable key = children[i++];
          list.add(key.value.isEmpty() ? summary(key) : key.value, child(children[i]));
        }
        else {
          // Array and slice elements, and children without a name, are labelled by index, e.g.
          // [0]; all other children use their name.
          list.add(shownValue.kind == ARRAY || shownValue.kind == SLICE || children[i].name == null || children[i].name.isEmpty() ? "[" + i + "]" : children[i].name,
                   child(children[i]));
        }
      }
      node.addChildren(list, true);
    }).onError(t -> node.setErrorMessage(String.valueOf(t.getMessage())));
  }

  private @NotNull DlvXValue child(@NotNull DlvApi.Variable var) {
    return new DlvXValue(myProcess, var, myFrame, myFrameId, myGoroutineId);
  }
}
