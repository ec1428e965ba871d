package com.selradex.training.learn.course

import com.selradex.GoLanguage
import com.selradex.training.GoLessonsBundle
import com.intellij.openapi.util.NlsSafe
import org.jetbrains.annotations.Nls
import training.learn.course.IftModule
import training.learn.course.KLesson
import training.learn.course.LearningCourseBase
import training.learn.course.LessonType
import training.learn.lesson.general.GotoActionLesson
import training.learn.lesson.general.SelectLesson
import com.selradex.training.learn.lesson.release.GoGenerateGettersAndSetters
import com.selradex.training.learn.lesson.release.GoHandlingUnhandledErrors
import com.selradex.training.learn.lesson.release.GoQuickFixesCreateTypeAndTypeIncompatibility
import com.selradex.training.learn.lesson.release.GoSupportOfGoEmbed
import com.selradex.training.learn.lesson.release.GoVarCheckErrorPostfixTemplate
import com.selradex.training.learn.lesson.release.GoWorkingWithJson
import com.selradex.training.learn.lesson.editing.GoCodeWrapping
import com.selradex.training.learn.lesson.editing.GoCommentNavigation
import com.selradex.training.learn.lesson.editing.GoCommentsLesson
import com.selradex.training.learn.lesson.editing.GoFormattingLesson
import com.selradex.training.learn.lesson.editing.GoRunningGoFmtLesson
import com.selradex.training.learn.lesson.editing.GoStructInspection
import com.selradex.training.learn.lesson.editing.GoUnsafeContextCancellation
import com.selradex.training.learn.lesson.completion.GoBasicCompletionLesson
import com.selradex.training.learn.lesson.completion.GoBetterVariableNamesInTemplatesLesson
import com.selradex.training.learn.lesson.completion.GoCodeCompletionForPointers
import com.selradex.training.learn.lesson.completion.GoCompletionForTimePackage
import com.selradex.training.learn.lesson.completion.GoCompletionWithTabLesson
import com.selradex.training.learn.lesson.completion.GoMethodLikeFunctionCompletionLesson
import com.selradex.training.learn.lesson.completion.GoPostfixCompletionLesson
import com.selradex.training.learn.lesson.completion.GoPostfixTemplates
import com.selradex.training.learn.lesson.completion.GoSmartTypeCompletionLesson
import com.selradex.training.learn.lesson.completion.GoTypeAssertionsAndSwitchCases
import com.selradex.training.learn.lesson.debugging.GoDebugFunctionCallsLesson
import com.selradex.training.learn.lesson.debugging.GoDumpGoroutines
import com.selradex.training.learn.lesson.testing.GoCodeCompletionForBenchMarksBn
import com.selradex.training.learn.lesson.testing.GoSupportTableTests
import com.selradex.training.learn.lesson.generating.GoHandlingErrorsWithLiveAndPostfixTemplates
import com.selradex.training.learn.lesson.generating.GoImplementMethodsSpecifyParameters
import com.selradex.training.learn.lesson.generating.GoLiveTemplatesVarsFori
import com.selradex.training.learn.lesson.generating.GoWorkingWithTypes
import com.selradex.training.learn.lesson.intentions.GoCreateFunctionFromFunctionTypeLesson
import com.selradex.training.learn.lesson.intentions.GoDeleteParameterNamesLesson
import com.selradex.training.learn.lesson.intentions.GoDeleteUnusedParametersLesson
import com.selradex.training.learn.lesson.intentions.GoFillStructFieldsLesson
import com.selradex.training.learn.lesson.intentions.GoFixingTestFile
import com.selradex.training.learn.lesson.intentions.GoImplementMissingMethodsLesson
import com.selradex.training.learn.lesson.intentions.GoQuickFixesRefactoringsDocumentation
import com.selradex.training.learn.lesson.intentions.GoRedundantTypeConversionsLesson
import com.selradex.training.learn.lesson.intentions.GoSpecificationForParametersLesson
import com.selradex.training.learn.lesson.refactorings.GoBetterNamesForErrorVariablesLesson
import com.selradex.training.learn.lesson.refactorings.GoExtractMethodLesson
import com.selradex.training.learn.lesson.refactorings.GoExtractMethodsWithReturnsLesson
import com.selradex.training.learn.lesson.refactorings.GoExtractVariablesLesson
import com.selradex.training.learn.lesson.refactorings.GoInlineExtractedVariableLesson
import com.selradex.training.learn.lesson.refactorings.GoRenameLesson
import com.selradex.training.learn.lesson.refactorings.GoWorkingWithVariadicFunctions

/**
 * The course is keyed by the Go language id, which ties it to Go rather than to any other
 * language.
 */
class GoLearningCourse
  : LearningCourseBase(GoLanguage.INSTANCE.id) {

  // Every call builds new module objects, and each module receives a lambda rather than a ready
  // list. Each invocation of that lambda creates fresh lesson instances.
  override fun modules(): List<GoLearningModule> = listOf(
    GoLearningModule(GoLessonsBundle.message("go.what.s.new.module.name"),
                     GoLessonsBundle.message("go.what.s.new.module.description"),
                     "Release") {
      // The lessons are read from the "Release" directory given above, which is separate from the
      // topic modules that follow.
      listOf(GoWorkingWithJson(),
             GoQuickFixesCreateTypeAndTypeIncompatibility(),
             GoGenerateGettersAndSetters(),
             GoHandlingUnhandledErrors(),
             GoVarCheckErrorPostfixTemplate(),
             GoSupportOfGoEmbed())
    },
    GoLearningModule(GoLessonsBundle.message("go.basic.editing.module.name"),
                     GoLessonsBundle.message("go.basic.editing.module.description"),
                     "BasicEditing") {
      // Sample paths are resolved under the same folder name as this module's lessonsDir. For
      // example, ls("Select.go.sample") loads "BasicEditing/Select.go.sample". If the directory is
      // renamed, this prefix must change with it.
      fun ls(sampleName: String) = loadSample("BasicEditing/$sampleName")
      // The shared SelectLesson and GotoActionLesson are not Go-specific, so each is handed a Go
      // sample to work on. The Go lessons here take no sample argument.
      listOf(GoCodeWrapping(),
             GoStructInspection(),
             GoCommentNavigation(),
             GoUnsafeContextCancellation(),
             GoFormattingLesson(),
             GoRunningGoFmtLesson(),
             SelectLesson(ls("Select.go.sample")),
             GotoActionLesson(ls("Actions.go.sample")),
             GoCommentsLesson())
    },
    GoLearningModule(GoLessonsBundle.message("go.code.completion.module.name"),
                     GoLessonsBundle.message("go.code.completion.module.description"),
                     "CodeCompletion") {
      listOf(GoCompletionForTimePackage(),
             GoBasicCompletionLesson(),
             GoSmartTypeCompletionLesson(),
             GoTypeAssertionsAndSwitchCases(),
             GoCodeCompletionForPointers(),
             GoPostfixTemplates(),
             GoPostfixCompletionLesson(),
             GoMethodLikeFunctionCompletionLesson(),
             GoBetterVariableNamesInTemplatesLesson(),
             GoCompletionWithTabLesson())
    },
    GoLearningModule(GoLessonsBundle.message("go.debugging.module.name"),
                     GoLessonsBundle.message("go.debugging.module.description"),
                     "Debugging") {
      listOf(GoDebugFunctionCallsLesson(),
             GoDumpGoroutines())
    },
    GoLearningModule(GoLessonsBundle.message("go.testing.module.name"),
                     GoLessonsBundle.message("go.testing.module.description"),
                     "Testing") {
      listOf(GoSupportTableTests(),
             GoCodeCompletionForBenchMarksBn())
    },
    GoLearningModule(GoLessonsBundle.message("go.generating.code.module.name"),
                     GoLessonsBundle.message("go.generating.code.module.description"),
                     "GeneratingCode") {
      // As in the other modules, this lambda builds new lesson instances each time it runs.
      listOf(
        GoLiveTemplatesVarsFori(),
        GoHandlingErrorsWithLiveAndPostfixTemplates(),
        GoWorkingWithTypes(),
        GoImplementMethodsSpecifyParameters())
    },
    GoLearningModule(GoLessonsBundle.message("go.intention.actions.module.name"),
                     GoLessonsBundle.message("go.intention.actions.module.description"),
                     "IntentionActions") {
      listOf(GoFixingTestFile(),
             GoQuickFixesRefactoringsDocumentation(),
             GoDeleteUnusedParametersLesson(),
             GoDeleteParameterNamesLesson(),
             GoSpecificationForParametersLesson(),
             GoCreateFunctionFromFunctionTypeLesson(),
             GoFillStructFieldsLesson(),
             GoRedundantTypeConversionsLesson(),
             GoImplementMissingMethodsLesson())
    },
    GoLearningModule(GoLessonsBundle.message("go.refactorings.module.name"),
                     GoLessonsBundle.message("go.refactorings.module.description"),
                     "Refactorings") {
      listOf(GoWorkingWithVariadicFunctions(),
             GoBetterNamesForErrorVariablesLesson(),
             GoExtractMethodsWithReturnsLesson(),
             GoRenameLesson(),
             GoExtractVariablesLesson(),
             GoInlineExtractedVariableLesson(),
             GoExtractMethodLesson())
    })

  // Declared inner so that the super-constructor call can use langSupport from the enclosing
  // course. Every module is a project-type lesson module for that language.
  inner class GoLearningModule(@Nls name: String,
                               @Nls description: String,
                               @NlsSafe val lessonsDir: String,
                               initLessons: () -> List<KLesson>)
    : IftModule(name, description, langSupport, LessonType.PROJECT, initLessons) {
    // The sanitized name is the fixed directory literal, not the @Nls name. It stays the same
    // whatever text the bundle resolves the display name to.
    override fun getSanitizedName() = lessonsDir

    // Derived from lessonsDir under the Go modules root. For example, "Release" gives
    // "modules/go/Release".
    val lessonsPath = "modules/go/$lessonsDir"
  }
}
