/*
 * Runs one scripted tutorial action chosen by a step number. Actions include rotating, moving or
 * dropping the pending objects, showing a follow-up tutorial step, and turning zoom on or off.
 * Others make the touch layer touchable or enable the next button. Step 28, and any number outside
 * 0 to 28, only enables the next button.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class TutorialStepTask implements Runnable {
    public final LayerTutorial tutorial;
    /**
     * A script index chosen by the caller; run maps each value to one fixed action.
     */
    public final int step;

    public TutorialStepTask(LayerTutorial tutorial, int step) {
        this.step = step;
        this.tutorial = tutorial;
    }

    @Override
    public final void run() {
        switch (step) {
            case 0:
                // Steps 0 and 2 both rotate the pending pair.
                tutorial.screen.layerObjects.controlRotateNewObjects();
                break;
            case 1:
                // The boolean passed to showStep differs per step: NEW_IMAGO and FUSION_IMAGO get
                // false, and the rest get true.
                tutorial.showStep(LayerTutorial.Steps.CONTROLS_UP2, true);
                break;
            case 2:
                tutorial.screen.layerObjects.controlRotateNewObjects();
                break;
            case 3:
                tutorial.enableNext(true);
                break;
            case 4:
                tutorial.screen.layerObjects.controlDownNewObjects();
                break;
            case 5:
                tutorial.enableNext(true);
                break;
            case 6:
                tutorial.showStep(LayerTutorial.Steps.BUTTON_LIST2, true);
                break;
            case 7:
                tutorial.enableNext(true);
                break;
            case 8:
                tutorial.showStep(LayerTutorial.Steps.FUSION_EXPLANATION2, true);
                break;
            case 9:
                tutorial.enableNext(true);
                break;
            case 10:
                tutorial.showStep(LayerTutorial.Steps.NEW_IMAGO, false);
                break;
            case 11:
                tutorial.showStep(LayerTutorial.Steps.DROP_IMAGO, true);
                break;
            case 12:
                tutorial.screen.layerObjects.controlDownNewObjects();
                break;
            case 13:
                tutorial.showStep(LayerTutorial.Steps.FUSION_IMAGO, false);
                break;
            case 14:
                tutorial.enableNext(true);
                break;
            case 15:
                tutorial.showStep(LayerTutorial.Steps.INTRODUCTION, true);
                break;
            case 16:
                tutorial.showStep(LayerTutorial.Steps.INTRODUCTION_BUTTON, true);
                break;
            case 17:
                tutorial.enableNext(true);
                break;
            case 18:
                // Step 18 makes the tutorial's touch layer receive touches.
                tutorial.touchLayer.setTouchable(Touchable.enabled);
                break;
            case 19:
                // Steps 19 to 21 move the pair by -1, +2 and -1, offsets that add up to zero.
                tutorial.screen.layerObjects.controlMoveNewObjects(-1);
                break;
            case 20:
                tutorial.screen.layerObjects.controlMoveNewObjects(2);
                break;
            case 21:
                tutorial.screen.layerObjects.controlMoveNewObjects(-1);
                break;
            case 22:
                tutorial.enableNext(true);
                break;
            case 23:
                tutorial.showStep(LayerTutorial.Steps.BUTTONS, true);
                break;
            case 24:
                tutorial.enableNext(true);
                break;
            case 25:
                // Prefs.zoom is set before zoomPlayfield runs; step 27 undoes step 25 and also
                // enables the next button.
                Prefs.zoom = true;
                tutorial.screen.zoomPlayfield(false);
                break;
            case 26:
                tutorial.showStep(LayerTutorial.Steps.BUTTON_ZOOM2, true);
                break;
            case 27:
                Prefs.zoom = false;
                tutorial.screen.zoomPlayfield(false);
                tutorial.enableNext(true);
                break;
            case 28:
                tutorial.enableNext(true);
                break;
            default:
                tutorial.enableNext(true);
        }
    }
}
