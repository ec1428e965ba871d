/*
 * Assembles the Go course for the learning framework: nine Go modules, each with a localized name
 * and description from GoLessonsBundle, a lesson directory name and a lambda that builds its
 * lessons, followed by the shared Git module. The inner GoLearningModule derives each module's
 * lesson path and stable identifier from that directory name. It uses the outer course's language
 * support both for its constructor and for its learn window anchor. modules() builds the module
 * list anew on each call, so the bundle texts are read again every time.
 */
package com.selradex.training.learn.course

import com.selradex.GoLanguage
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.completion.GoBasicCompletionLesson
import com.selradex.training.learn.lesson.completion.GoBetterVariableNamesInTemplatesLesson
import com.selradex.training.learn.lesson.completion.GoCodeCompletionForPointers
import com.selradex.training.learn.lesson.completion.GoCompletionForTimePackage
import com.selradex.training.learn.lesson.completion.GoCompletionWithTabLesson
import com.selradex.training.learn.lesson.completion.GoMethodLikeFunctionCompletionLesson
import com.selradex.training.learn.lesson.completion.GoPostfixCompletionLesson
import com.selradex.training.learn.lesson.completion.GoPostfixTemplates
import com.selradex.training.learn.lesson.completion.GoSmartTypeCompletionLesson
import com.selradex.training.learn.lesson.completion.GoSupportOfGoEmbed
import com.selradex.training.learn.lesson.completion.GoTypeAssertionsAndSwitchCases
import com.selradex.training.learn.lesson.completion.GoVarCheckErrorPostfixTemplate
import com.selradex.training.learn.lesson.debugging.GoDebugFunctionCallsLesson
import com.selradex.training.learn.lesson.debugging.GoDumpGoroutines
import com.selradex.training.learn.lesson.editing.GoCodeWrapping
import com.selradex.training.learn.lesson.editing.GoCommentNavigation
import com.selradex.training.learn.lesson.editing.GoCommentsLesson
import com.selradex.training.learn.lesson.editing.GoFormattingLesson
import com.selradex.training.learn.lesson.editing.GoRunningGoFmtLesson
import com.selradex.training.learn.lesson.editing.GoStructInspection
import com.selradex.training.learn.lesson.editing.GoUnsafeContextCancellation
import com.selradex.training.learn.lesson.generating.GoGenerateGettersAndSetters
import com.selradex.training.learn.lesson.generating.GoHandlingErrorsWithLiveAndPostfixTemplates
import com.selradex.training.learn.lesson.generating.GoImplementMethodsSpecifyParameters
import com.selradex.training.learn.lesson.generating.GoLiveTemplatesVarsFori
import com.selradex.training.learn.lesson.generating.GoWorkingWithTypes
import com.selradex.training.learn.lesson.intentions.GoCreateFunctionFromFunctionTypeLesson
import com.selradex.training.learn.lesson.intentions.GoDeleteParameterNamesLesson
import com.selradex.training.learn.lesson.intentions.GoDeleteUnusedParametersLesson
import com.selradex.training.learn.lesson.intentions.GoFillStructFieldsLesson
import com.selradex.training.learn.lesson.intentions.GoFixingTestFile
import com.selradex.training.learn.lesson.intentions.GoHandlingUnhandledErrors
import com.selradex.training.learn.lesson.intentions.GoImplementMissingMethodsLesson
import com.selradex.training.learn.lesson.intentions.GoQuickFixesCreateTypeAndTypeIncompatibility
import com.selradex.training.learn.lesson.intentions.GoQuickFixesRefactoringsDocumentation
import com.selradex.training.learn.lesson.intentions.GoRedundantTypeConversionsLesson
import com.selradex.training.learn.lesson.intentions.GoSpecificationForParametersLesson
import com.selradex.training.learn.lesson.onboarding.GoOnboardingTour
import com.selradex.training.learn.lesson.refactorings.GoBetterNamesForErrorVariablesLesson
import com.selradex.training.learn.lesson.refactorings.GoExtractMethodLesson
import com.selradex.training.learn.lesson.refactorings.GoExtractMethodsWithReturnsLesson
import com.selradex.training.learn.lesson.refactorings.GoExtractVariablesLesson
import com.selradex.training.learn.lesson.refactorings.GoInlineExtractedVariableLesson
import com.selradex.training.learn.lesson.refactorings.GoRenameLesson
import com.selradex.training.learn.lesson.refactorings.GoWorkingWithVariadicFunctions
import com.selradex.training.learn.lesson.release.GoEnableGenericsInGoFiles
import com.selradex.training.learn.lesson.release.GoNavigateToInternalAndBuildConstraints
import com.selradex.training.learn.lesson.release.GoWorkingWithJson
import com.selradex.training.learn.lesson.gopulse.*
import com.selradex.training.learn.lesson.testing.GoCodeCompletionForBenchMarksBn
import com.selradex.training.learn.lesson.testing.GoSupportTableTests
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.wm.ToolWindowAnchor
import org.jetbrains.annotations.Nls
import training.dsl.LessonUtil
import training.learn.CourseManager
import training.learn.course.IftModule
import training.learn.course.KLesson
import training.learn.course.LearningCourseBase
import training.learn.course.LessonType
import training.learn.lesson.general.GotoActionLesson
import training.learn.lesson.general.SelectLesson

/**
 * A Learning course for Go plugin
 */
class GoLearningCourse : LearningCourseBase(GoLanguage.INSTANCE.id) {
  /**
   * Go-specific modules followed by the common Git module.
   */
  override fun modules(): Collection<IftModule> {
    // Each call makes new GoLearningModule objects and looks up every name and description in
    // GoLessonsBundle again. A key missing from the bundle shows up as "!key!" rather than
    // failing, and no lesson is built yet.
    val stableModules = stableModules()
    // The Git module is shared across languages and found by name, so it always comes after the Go
    // modules.
    val gitModule = CourseManager.getInstance().findCommonModules("Git")
    // plus returns a new collection and leaves the Go list unchanged; whatever the lookup gives
    // for "Git" follows the nine Go modules.
    return stableModules + gitModule
  }

  /**
   * This list sets the order of the modules in the course. Each module takes its lessons as a
   * lambda, so lesson objects are built only when IftModule calls it, not when this list is made.
   */
  private fun stableModules() = listOf(
    GoLearningModule(
      GoLessonsBundle.message("go.onboarding.module.name"),
      GoLessonsBundle.message("go.onboarding.module.description", LessonUtil.productName),
      "Onboarding"
    ) {
      // Only the onboarding description is formatted with an argument, the product name. The other
      // descriptions take none.
      listOf(GoOnboardingTour())
    },
    GoLearningModule(
      GoLessonsBundle.message("go.what.s.new.module.name"),
      GoLessonsBundle.message("go.what.s.new.module.description"), "Release"
    ) {
      // Fourteen lessons: two named release lessons, then twelve GoPulse lessons from the
      // wildcard-imported gopulse package. With lessonsDir "Release", lessonsPath is
      // "modules/go/Release" and sanitizedName is "Release".
      listOf(
        GoNavigateToInternalAndBuildConstraints(),
        GoEnableGenericsInGoFiles(),
        GoPulseFlightRecorder(), GoPulseGoDoc(), GoPulseGoVersionMJson(), GoPulseGoVet(), GoPulseIgnoreDirective(),
        GoPulseJson2(), GoPulseNewGarbageCollector(), GoPulseRepanic(), GoPulseRootType(),
        GoPulseTestingPackageUpdates(), GoPulseTestingSynctest(), GoPulseTypeAssert()
      )
    },
    GoLearningModule(
      GoLessonsBundle.message("go.basic.editing.module.name"),
      GoLessonsBundle.message("go.basic.editing.module.description"), "BasicEditing"
    ) {
      // Sample paths are relative to the BasicEditing folder. For example, "Select.go.sample"
      // loads "BasicEditing/Select.go.sample". The two general lessons below take these samples
      // rather than having Go-specific lesson classes.
      val loadBasicSample = { sampleName: String -> loadSample("BasicEditing/$sampleName") }
      // Ten lessons, eight of them Go-specific. loadBasicSample lives inside the lambda, so both
      // samples are loaded only when the lambda runs, together with this module's other lessons.
      listOf(
        GoWorkingWithJson(),
        GoCodeWrapping(),
        GoStructInspection(),
        GoCommentNavigation(),
        GoUnsafeContextCancellation(),
        GoFormattingLesson(),
        GoRunningGoFmtLesson(),
        SelectLesson(loadBasicSample("Select.go.sample")),
        GotoActionLesson(loadBasicSample("Actions.go.sample")),
        GoCommentsLesson()
      )
    },
    GoLearningModule(
      GoLessonsBundle.message("go.code.completion.module.name"),
      GoLessonsBundle.message("go.code.completion.module.description"), "CodeCompletion"
    ) {
      // Twelve completion lessons, made only when this lambda runs; the directory name, and so the
      // sanitizedName, is "CodeCompletion".
      listOf(
        GoSupportOfGoEmbed(),
        GoVarCheckErrorPostfixTemplate(),
        GoCompletionForTimePackage(),
        GoBasicCompletionLesson(),
        GoSmartTypeCompletionLesson(),
        GoTypeAssertionsAndSwitchCases(),
        GoCodeCompletionForPointers(),
        GoPostfixTemplates(),
        GoPostfixCompletionLesson(),
        GoMethodLikeFunctionCompletionLesson(),
        GoBetterVariableNamesInTemplatesLesson(),
        GoCompletionWithTabLesson()
      )
    },
    GoLearningModule(
      GoLessonsBundle.message("go.debugging.module.name"),
      GoLessonsBundle.message("go.debugging.module.description"), "Debugging"
    ) {
      // Two lessons; every call of the lambda creates new lesson instances.
      listOf(GoDebugFunctionCallsLesson(), GoDumpGoroutines())
    },
    GoLearningModule(
      GoLessonsBundle.message("go.testing.module.name"),
      GoLessonsBundle.message("go.testing.module.description"), "Testing"
    ) {
      // Two lessons, found under "modules/go/Testing".
      listOf(GoSupportTableTests(), GoCodeCompletionForBenchMarksBn())
    },
    GoLearningModule(
      GoLessonsBundle.message("go.generating.code.module.name"),
      GoLessonsBundle.message("go.generating.code.module.description"), "GeneratingCode"
    ) {
      // Five lessons; "GeneratingCode" is a single word, so it works both as a path segment and as
      // the sanitizedName.
      listOf(
        GoGenerateGettersAndSetters(),
        GoLiveTemplatesVarsFori(),
        GoHandlingErrorsWithLiveAndPostfixTemplates(),
        GoWorkingWithTypes(),
        GoImplementMethodsSpecifyParameters()
      )
    },
    GoLearningModule(
      GoLessonsBundle.message("go.intention.actions.module.name"),
      GoLessonsBundle.message("go.intention.actions.module.description"), "IntentionActions"
    ) {
      // Eleven lessons, the second largest Go list after the twelve of CodeCompletion and the
      // fourteen of Release.
      listOf(
        GoHandlingUnhandledErrors(),
        GoQuickFixesCreateTypeAndTypeIncompatibility(),
        GoFixingTestFile(),
        GoQuickFixesRefactoringsDocumentation(),
        GoDeleteUnusedParametersLesson(),
        GoDeleteParameterNamesLesson(),
        GoSpecificationForParametersLesson(),
        GoCreateFunctionFromFunctionTypeLesson(),
        GoFillStructFieldsLesson(),
        GoRedundantTypeConversionsLesson(),
        GoImplementMissingMethodsLesson()
      )
    },
    GoLearningModule(
      GoLessonsBundle.message("go.refactorings.module.name"),
      GoLessonsBundle.message("go.refactorings.module.description"), "Refactorings"
    ) {
      // Seven lessons. This is the last Go module in the list, so the Git module that modules()
      // appends comes right after it.
      listOf(
        GoWorkingWithVariadicFunctions(),
        GoBetterNamesForErrorVariablesLesson(),
        GoExtractMethodsWithReturnsLesson(),
        GoRenameLesson(),
        GoExtractVariablesLesson(),
        GoInlineExtractedVariableLesson(),
        GoExtractMethodLesson()
      )
    }
  )


  /**
   * This class must be inner because the super constructor call needs the course's langSupport,
   * and that can only come from the outer instance. The module cannot read its own members yet at
   * that point.
   */
  inner class GoLearningModule(
    @Nls name: String,
    @Nls description: String,
    @NlsSafe val lessonsDir: String,
    initLessons: () -> List<KLesson>,
  ) : IftModule(name, description, langSupport, LessonType.PROJECT, initLessons) {

    // For example, lessonsDir "Debugging" gives "modules/go/Debugging".
    val lessonsPath: String = "modules/go/$lessonsDir"
    // This returns the literal directory name rather than the localized name, so it stays the same
    // in every UI language.
    override val sanitizedName: String
      get() = lessonsDir

    // Every Go module puts the learn window at the anchor the language support chooses, whatever
    // the project.
    override fun preferredLearnWindowAnchor(project: Project): ToolWindowAnchor {
      // The value comes from the same langSupport that the course passes to the IftModule
      // constructor, so a module's anchor and its language support always come from one object.
      return langSupport.toolWindowAnchor
    }
  }
}
