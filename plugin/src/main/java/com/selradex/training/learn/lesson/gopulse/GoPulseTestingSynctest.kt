/*
 * Sets up and runs an interactive IDE lesson that has the learner run two Go tests from the same
 * sample file: one that really waits ten seconds and one that uses testing/synctest. Setup clears
 * old "main" run configurations, deletes main.go, rewrites go.mod to target Go 1.25, and then
 * opens the sample as main_test.go. The tasks then run in order: an SDK version warning, an
 * introduction, one run step per test, and a closing summary. Each run step is finished only when
 * a PASS line for its test appears in an editor component. The lesson ends by saving the current
 * editor file.
 */
package com.selradex.training.learn.lesson.gopulse

import com.selradex.sdk.GoSdkVersion
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.selradex.training.learn.lesson.GoLesson.ComparisonDirection.IS_AT_LEAST
import com.intellij.execution.ExecutionBundle
import com.intellij.openapi.actionSystem.impl.ActionMenuItem
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.editor.impl.EditorComponentImpl
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.dropMnemonic
import training.dsl.parseLessonSample
import training.project.ProjectUtils

class GoPulseTestingSynctest : GoLesson("Go.Pulse.Synctest", GoLessonsBundle.message("go.new.features.synctest.title")) {
    override val sampleFilePath: String
        get() = "main_test.go"

    /**
     * In the sample, the second DoWork call sleeps for the rest of a ten-second window; inside
     * synctest.Test the clock is fake, so that sleep passes instantly once every goroutine is
     * blocked.
     */
    val sample: LessonSample = parseLessonSample(
        """
            package main
            
            import (
            	"testing"
            	"testing/synctest"
            	"time"
            )
            type SlowService struct {
            	lastCall time.Time
            }
            
            func (s *SlowService) DoWork() string {
            	now := time.Now()
            	if !s.lastCall.IsZero() && now.Sub(s.lastCall) < 10*time.Second {
            		time.Sleep(10*time.Second - now.Sub(s.lastCall))
            	}
            	s.lastCall = time.Now()
            	return "work done"
            }
            
            func TestSlowServiceNormal(t *testing.T) {
            	start := time.Now()
            
            	service := &SlowService{}
            
            	// First call is immediate
            	result1 := service.DoWork()
            	t.Logf("First result: %s", result1)
            
            	// Second call waits 10 real seconds!
            	result2 := service.DoWork()
            	t.Logf("Second result after 10 second delay: %s", result2)
            
            	elapsed := time.Since(start)
            	t.Logf("🐌 Normal test with 10-second delay completed in: %v", elapsed)
            }
            
            func TestSlowServiceWithSynctest(t *testing.T) {
            	start := time.Now()
            
            	synctest.Test(t, func(t *testing.T) {
            		service := &SlowService{}
            
            		// First call is immediate
            		result1 := service.DoWork()
            		t.Logf("First result: %s", result1)
            
            		// Start second call in goroutine
            		done := make(chan string)
            		go func() {
            			done <- service.DoWork()
            		}()
            
            		// Wait for goroutine to block
            		synctest.Wait()
            
            		// Advance time by 10 seconds instantly!
            		time.Sleep(10 * time.Second)
            
            		result2 := <-done
            		t.Logf("Second result after 10 second delay: %s", result2)
            	})
            
            	elapsed := time.Since(start)
            	t.Logf("🚀 Synctest with 10-second delay completed in: %v", elapsed)
            }
            
        """.trimIndent()
    )

    private val goModFile = "go.mod"
    /**
     * The go directive matches the 1.25 SDK check below, because the sample calls synctest.Test.
     */
    private val goModFileContents = "module testing-with-synctest\n\ngo 1.25"

    private val DEMO_CONFIG_NAME = "main"

    /**
     * The test name is cut to 20 characters plus "...", matching how the context menu labels the
     * item; the run steps compare this string for exact equality, so any change in the menu text
     * stops the step from detecting it.
     */
    val runItemSlowContext =
        dropMnemonic(ExecutionBundle.message("default.runner.start.action.text")) + " 'TestSlowServiceNorma...'"

    val runItemSynctestContext =
        dropMnemonic(ExecutionBundle.message("default.runner.start.action.text")) + " 'TestSlowServiceWithS...'"

    override val lessonContent: LessonContext.() -> Unit = {
        prepareRuntimeTask {
            // Every existing run configuration named "main" is removed before the sample is
            // opened.
            for (configuration in configurations(DEMO_CONFIG_NAME)) {
                runManager().removeConfiguration(configuration)
            }
            val root = ProjectUtils.getCurrentLearningProjectRoot()
            // Deleting and rewriting virtual files needs write access, so both changes share one
            // write action.
            runWriteAction {
                val mainGo = "main.go"
                val mainGoFile = root.findChild(mainGo)
                // If main.go is absent, the deletion is skipped.
                if (mainGoFile != null) {
                    mainGoFile.delete(this)
                }
                // If go.mod is absent, it is not created; only an existing file is overwritten.
                val newGoModFile = root.findChild(goModFile)
                if (newGoModFile != null) {
                    newGoModFile.setBinaryContent(goModFileContents.toByteArray())
                }
            }
            // This runs after the write action, so it sees go.mod already holding the new
            // contents.
            applyVgoSyncDependencyFixForCurrentEditorFile(project)
        }

        prepareSample(sample)

        task {
            // The warning and proceed link are added only when the SDK is older than 1.25;
            // otherwise this task adds nothing.
            if (!isGoVersion(project, IS_AT_LEAST, GoSdkVersion.GO_1_25))
            {
                text(GoLessonsBundle.message("go.check.sdk.version", "1.25"))
                proceedLink()
            }
        }
        task {
            text(GoLessonsBundle.message("go.new.features.synctest.summary", code("testing/synctest")))
            proceedLink()
        }
        caret(21, 6)
        task {
            // The caret set just before puts the editor inside TestSlowServiceNormal, so the
            // context run item offered is the one for this test.
            text(
                GoLessonsBundle.message("go.new.features.synctest.running.slow.test",
                                                                        code("SlowService.DoWork()"),
                                                                        code("work done"),
                                                                        code("TestSlowServiceNormal"),
                                                                        code("synctest"),
                                                                        strong(runItemSlowContext))
            )
            // The pulsing highlight stays until a menu item whose text is exactly
            // runItemSlowContext is shown.
            triggerAndFullHighlight {
                usePulsation = true
            }.explicitComponentDetection(ActionMenuItem::class.java, null) { ui -> ui.text == runItemSlowContext }
            // The task completes only when an editor component's text contains this test's PASS
            // line, so a failing or still-running test keeps the lesson on this step.
            triggerUI().explicitComponentDetection(EditorComponentImpl::class.java, null) { ui -> ui.text.contains("PASS: TestSlowServiceNormal"
                ) }
        }
        caret(39, 6)
        task {
            text(
                GoLessonsBundle.message("go.new.features.synctest.running.synctest.test",
                                                                        code("TestSlowServiceWithSynctest"),
                                                                        strong(runItemSynctestContext)))
            // This works the same as the slow-test step but is keyed to runItemSynctestContext.
            triggerAndFullHighlight {
                usePulsation = true
            }.explicitComponentDetection(ActionMenuItem::class.java, null) { ui -> ui.text == runItemSynctestContext }
            // This step finishes on the PASS line for TestSlowServiceWithSynctest.
            triggerUI().explicitComponentDetection(EditorComponentImpl::class.java, null) { ui -> ui.text.contains("PASS: TestSlowServiceWithSynctest"
                ) }
        }
        task {
            // This summary task has no trigger; it only shows the results text.
            text(GoLessonsBundle.message("go.new.features.synctest.results",
                                                                        code("TestSlowServiceWithSynctest"),
                                                                        code("time.Sleep")))
        }
        prepareRuntimeTask {
            // This runs after the last task and saves the current editor file.
            saveCurrentEditorFile(project)
        }
    }


}
