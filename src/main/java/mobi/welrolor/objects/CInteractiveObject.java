/*
 * Pairs an image, drawn by hand in update, with a touchable Table of the same size that is added
 * to the client stage to catch input. The constructor registers the object in
 * CInteractiveObjectsContainer, whose update and dispose drive it, and setPosition moves image and
 * area together so they stay aligned.
 */
package mobi.welrolor.objects;

import a.client.CClient;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Disposable;

import engine.transform.IUpdateable;

import ui.elements.Image;

public class CInteractiveObject implements Disposable, IUpdateable {
    private Image image = null;
    private Table click_area = null;

    public CInteractiveObject(Drawable drawable){
        image = new Image(drawable);

        click_area = new Table();
        click_area.setTouchable(Touchable.enabled);
        click_area.setWidth(image.getWidth());
        click_area.setHeight(image.getHeight());

        CInteractiveObjectsContainer.getObjects().add(this);

        CClient.getStage().addActor(click_area);
        // Index 0 puts the area first among the stage's children, so actors added later draw over
        // it and receive touches before it.
        click_area.setZIndex(0);
    }

    public void setPosition(float x, float y){
        image.setPosition(x,y);
        click_area.setPosition(x,y);
    }

    public Image getImage() {
        return image;
    }

    public Table getClickArea() {
        return click_area;
    }

    @Override
    public void dispose() {
        // With image set to null, later update calls draw nothing.
        image = null;
        click_area.clear();
        click_area.remove();
        click_area = null;
    }

    @Override
    public void update(Batch batch) {
        if(image != null)
            image.draw(batch,1);
    }
}
