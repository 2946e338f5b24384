/*
 * Draws a libGDX live-wallpaper scene: a background image with an overlay image in a Stage, plus
 * rain, snow and touch-spawned particle effects drawn over them. create loads and sizes the three
 * effects, then calls updateTex, which builds the textures, the image groups and the Stage for the
 * current surface size. render rebuilds through updateTex when the static openSetting flag is set,
 * which resize does. It then pans the background group by Wallpaper.x and Wallpaper.y and draws
 * and prunes the particle lists. dispose sets openUpdate, so the next resume rebuilds through
 * updateTex.
 */
package com.prisanex.hai.droplets1;

import android.hardware.SensorManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;

public class MyGdxGame implements ApplicationListener {
	
	private SpriteBatch spriteBatch;

	/**
	 * Ratio of the surface height (portrait) or width (landscape) to the image's texture size, set
	 * in updateTex.
	 */
	private float spScale = 1;
	private float spScale_bro= 1;
    /**
     * These defaults are overwritten with the real surface size in create, updateTex and render.
     */
    private float widthSize = 480;
    private float heightSize = 800;
    /**
     * Chosen from the "bg" preference; selects the file data/bg<id>.jpg.
     */
    private int bgID = 1;
    private Image image;
    private Image image_bro;
    private Texture texture;
    private Texture texture_bro;
    /**
     * The groups are what get moved for panning and centring, while each image stays at 0,0 inside
     * its group.
     */
    private Group im;
    private Group im_bro;
    private Stage stage;

    float fpsCounter;
    ParticleEffect effectHuo;
    ParticleEffect effectRain;
    ParticleEffect effectSnow1;
    /**
     * Effects drawn every frame; render removes entries once isComplete reports true.
     */
    ArrayList<ParticleEffect> particlelistHuo;
    ArrayList<ParticleEffect> particlelistRain;
    ArrayList<ParticleEffect> particlelistSnow;
    ParticleEffectPool particlepoolHuo;
    ParticleEffectPool particlepoolRain;
    ParticleEffectPool particlepoolSnow1;
    /**
     * temRain and temSnow1 stay referenced so updateTex can move them when the surface size
     * changes.
     */
    ParticleEffect temHuo;
    ParticleEffect temRain;
    ParticleEffect temSnow1;

	@Override
	public void create () 
	{	
		spriteBatch = new SpriteBatch();
        widthSize = Gdx.graphics.getWidth();
        heightSize = Gdx.graphics.getHeight();
        // Scale relative to a 1920 px tall surface; for example, a height of 960 gives 0.5, so the
        // rain scale becomes 1 to 2.
        float scalecont = heightSize/1920;

        effectRain = new ParticleEffect();
        effectRain.load(Gdx.files.internal("data/rain.p"),Gdx.files.internal("data"));
        effectRain.getEmitters().get(0).getScale().setLow(2*scalecont,2*scalecont);
        effectRain.getEmitters().get(0).getScale().setHigh(4*scalecont,4*scalecont);
        effectRain.getEmitters().get(0).getVelocity().setHigh(800*scalecont,1000*scalecont);
        // Spawn area tracks the surface: 1.5 times its width and its full height; updateTex
        // repeats this after a size change.
        effectRain.getEmitters().get(0).getSpawnWidth().setLow(1.5f*widthSize,1.5f*widthSize);
        effectRain.getEmitters().get(0).getSpawnWidth().setHigh(1.5f*widthSize,1.5f*widthSize);
        effectRain.getEmitters().get(0).getSpawnHeight().setLow(heightSize,heightSize); 
        effectRain.getEmitters().get(0).getSpawnHeight().setHigh(heightSize,heightSize);
        // Pool with initial capacity 5 and at most 10 free effects.
        particlepoolRain = new ParticleEffectPool(effectRain, 5, 10);
        particlelistRain = new ArrayList<ParticleEffect>();
        // A single rain effect is started, anchored at top centre.
        temRain = particlepoolRain.obtain();
		temRain.setPosition(Gdx.graphics.getWidth()/2,Gdx.graphics.getHeight());
        particlelistRain.add(temRain);

        effectSnow1 = new ParticleEffect();
        effectSnow1.load(Gdx.files.internal("data/bg5.jpg"),Gdx.files.internal("data"));
        effectSnow1.getEmitters().get(0).getScale().setLow(30*scalecont,30*scalecont);
        effectSnow1.getEmitters().get(0).getScale().setHigh(60*scalecont,60*scalecont);
        effectSnow1.getEmitters().get(0).getVelocity().setHigh(100*scalecont,250*scalecont);
        effectSnow1.getEmitters().get(0).getSpawnWidth().setLow(1.5f*widthSize,1.5f*widthSize);
        effectSnow1.getEmitters().get(0).getSpawnWidth().setHigh(1.5f*widthSize,1.5f*widthSize);
        effectSnow1.getEmitters().get(0).getSpawnHeight().setLow(heightSize,heightSize); 
        effectSnow1.getEmitters().get(0).getSpawnHeight().setHigh(heightSize,heightSize);
        particlepoolSnow1 = new ParticleEffectPool(effectSnow1, 5, 10);
        particlelistSnow = new ArrayList<ParticleEffect>();
        temSnow1 = particlepoolSnow1.obtain();
		temSnow1.setPosition(Gdx.graphics.getWidth()/2,Gdx.graphics.getHeight());
        particlelistSnow.add(temSnow1);

        effectHuo = new ParticleEffect();
        effectHuo.load(Gdx.files.internal("data/bg6.jpg"),Gdx.files.internal("data"));
        effectHuo.getEmitters().get(0).getScale().setLow(30*scalecont,30*scalecont);
        effectHuo.getEmitters().get(0).getScale().setHigh(60*scalecont,60*scalecont);
        effectHuo.getEmitters().get(0).getVelocity().setHigh(200*scalecont,300*scalecont);
        // At most one free touch effect is kept in this pool.
        particlepoolHuo = new ParticleEffectPool(effectHuo, 1, 1);
        particlelistHuo = new ArrayList<ParticleEffect>();
        // Must run last, because updateTex repositions temRain and temSnow1, which are assigned
        // above.
        updateTex();
	}
	/**
	 * Static flags are read and cleared by render and resume. openSetting is set by resize or
	 * setOpenSetting, and openUpdate is set by dispose.
	 */
	static boolean openSetting = false;
	static boolean openUpdate = false;
	public static void setOpenSetting(boolean b){
		openSetting = b;
	}
	public void updateTex()
	{
		// parseInt throws NumberFormatException if the stored value is not an integer.
		bgID = Integer.parseInt(Wallpaper.pref.getString("bg", "1"))   ;
        texture = new Texture(new FileReader("data/bg"+bgID+".jpg",Wallpaper.mC,Wallpaper.pkName.length()));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The overlay always comes from bg0.png, whatever bgID is.
        texture_bro = new Texture(new FileReader("data/bg0.png",Wallpaper.mC,Wallpaper.pkName.length()));
        texture_bro.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        image=new Image(texture);
        image.setPosition(0, 0);

        image_bro=new Image(texture_bro);
        image_bro.setPosition(0, 0);

        widthSize = Gdx.graphics.getWidth();
        heightSize = Gdx.graphics.getHeight();
        // Fits the height when portrait is set, otherwise the width. It then oversizes by 1.25
        // to leave room to pan. For example, an 800 px screen with a 1000×1600 image gives 0.5 and
        // a 625×1000 size.
        if(Wallpaper.portrait){ 
        	spScale = heightSize/image.getHeight();
        	spScale_bro = heightSize/image_bro.getHeight();
        	image.setSize(spScale*image.getWidth()*1.25f,heightSize*1.25f);
        	image_bro.setSize(spScale_bro*image_bro.getWidth()*1.25f,heightSize*1.25f);
        }
        else{	
        	spScale = widthSize/image.getWidth();
        	spScale_bro = widthSize/image_bro.getWidth();
        	image.setSize(widthSize*1.25f,spScale*image.getHeight()*1.25f);
        	image_bro.setSize(widthSize*1.25f,spScale_bro*image_bro.getHeight()*1.25f);
        }
        im_bro = new Group();
        // Centres the group on screen at (screen − image) / 2; for example, a 600 px wide image on
        // a 480 px screen gives x = −60.
        im_bro.setPosition(-image_bro.getWidth()/2+widthSize/2, -image_bro.getHeight()/2+heightSize/2);
        im_bro.addActor(image_bro);
        im = new Group();
        im.setPosition(-image.getWidth()/2+widthSize/2, -image.getHeight()/2+heightSize/2);

        // Builds a new Stage on each call, so callers dispose the previous one first, as render
        // does.
        stage = new Stage(widthSize, heightSize, true);
        Gdx.input.setInputProcessor(stage);
        im.addActor(image);
        stage.addActor(im);
        // Added after im, so the overlay is drawn on top of the background.
        stage.addActor(im_bro);

        temRain.setPosition(widthSize/2,heightSize);
        effectRain.getEmitters().get(0).getSpawnWidth().setLow(1.5f*widthSize,1.5f*widthSize);
        effectRain.getEmitters().get(0).getSpawnWidth().setHigh(1.5f*widthSize,1.5f*widthSize);
        effectRain.getEmitters().get(0).getSpawnHeight().setLow(heightSize,heightSize); 
        effectRain.getEmitters().get(0).getSpawnHeight().setHigh(heightSize,heightSize);

        temSnow1.setPosition(widthSize/2,heightSize);
        effectSnow1.getEmitters().get(0).getSpawnWidth().setLow(1.5f*widthSize,1.5f*widthSize);
        effectSnow1.getEmitters().get(0).getSpawnWidth().setHigh(1.5f*widthSize,1.5f*widthSize);
        effectSnow1.getEmitters().get(0).getSpawnHeight().setLow(heightSize,heightSize); 
        effectSnow1.getEmitters().get(0).getSpawnHeight().setHigh(heightSize,heightSize);
	}
	@Override
	public void dispose() {
		
		// The textures are null-checked, but im, im_bro, image and image_bro are not, so this
		// relies on updateTex having run.
		if(texture!=null){
			texture.dispose();
		}
		if(texture_bro!=null){
			texture_bro.dispose();
		}
		im.clear();
		im_bro.clear();
		image.clearActions();
		image_bro.clearActions();
		if(stage!=null)
        stage.dispose();
		if(spriteBatch!=null)
		spriteBatch.dispose();

		if (effectSnow1!=null)
		effectSnow1.dispose();
		if (effectRain!=null)
			effectRain.dispose();
		if (effectHuo!=null)
			effectHuo.dispose();
		if (temHuo!=null)
			temHuo.dispose();
		if (temSnow1!=null)
			temSnow1.dispose();
		if (temRain!=null)
			temRain.dispose();

		if (particlepoolHuo!=null)
			particlepoolHuo.clear();
		if (particlepoolSnow1!=null)
			particlepoolSnow1.clear();
		if (particlepoolRain!=null)
			particlepoolRain.clear();
		// Tells resume to rebuild the scene through updateTex.
		openUpdate = true;
	}
	@Override
	public void render() {
		// Rebuild textures and stage when settings or the surface size changed
		if(openSetting)
		{
			// The flag is cleared before rebuilding, so one request triggers one rebuild.
			openSetting = false;
			im.clear();
			im_bro.clear();
			image.clearActions();
			image_bro.clearActions();
			// The old textures and Stage are released before updateTex replaces the fields that
			// point to them.
			texture.dispose();
			texture_bro.dispose();
			stage.dispose();
			updateTex();
		}
	    // Each frame the batch is reset to pixel coordinates with the origin at bottom left, which
	    // the particle positions assume.
	    spriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Gdx.gl.glClearColor(1,1,1,1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		try
        {
        widthSize = Gdx.graphics.getWidth();
        heightSize = Gdx.graphics.getHeight();
		// act runs before draw, so the moveTo actions queued in earlier frames advance.
		stage.act();
        stage.draw();
        stage.setViewport(widthSize, heightSize, true);
        // Each frame queues a 0.5 s eased move toward the centred position, shifted by Wallpaper.x
        // × 1.25% of the image width and Wallpaper.y × 1.25% of the screen height. With x = 4 and
        // a 600 px image, that is 30 px left. Any exception in this block is swallowed.
        im.addAction(
                Actions.sequence(
                                Actions.moveTo(
                                		-image.getWidth()/2+widthSize/2-Wallpaper.x*0.0125f*image.getWidth(), 
                                		-image.getHeight()/2+heightSize/2-Wallpaper.y*0.0125f*heightSize,
                                        0.5f, Interpolation.exp5Out)
                )
        );
		}
		catch (Exception e) {
        }
		try
		{
        // The single & evaluates both calls. Touch y is measured from the top, so it is flipped:
        // on an 800 px screen, a touch at y = 100 becomes 700.
        if(Gdx.input.justTouched()&Gdx.input.isTouched()){
        	temHuo = particlepoolHuo.obtain();
            particlelistHuo.add(temHuo);
            temHuo.setPosition(Gdx.input.getX(),Gdx.graphics.getHeight()-Gdx.input.getY());
        }
        // draw with the frame delta also advances each effect's simulation.
        spriteBatch.begin();
        for (int i=0;i<particlelistRain.size();i++)
        {
        	particlelistRain.get(i).draw(spriteBatch,Gdx.graphics.getDeltaTime());
        }

        for (int i=0;i<particlelistSnow.size();i++)
        {
        	particlelistSnow.get(i).draw(spriteBatch,Gdx.graphics.getDeltaTime());
        }

        for (int i=0;i<particlelistHuo.size();i++)
        {
        	particlelistHuo.get(i).draw(spriteBatch,Gdx.graphics.getDeltaTime());
        }

        spriteBatch.end();

        // Drops finished effects from the lists.
        for (int i=0;i<particlelistRain.size();i++)
        {
        	if(particlelistRain.get(i).isComplete()){
        		particlelistRain.remove(i);
        	}
        }
        for (int i=0;i<particlelistSnow.size();i++)
        {
        	if(particlelistSnow.get(i).isComplete()){
        		particlelistSnow.remove(i);
        	}
        }
        for (int i=0;i<particlelistHuo.size();i++)
        {
        	if(particlelistHuo.get(i).isComplete()){
        		particlelistHuo.remove(i);
        	}
        }
		}
		catch (Exception e) {
      }
	}
	@Override
	public void resize(int width, int height) {
		// Only sets the flag; the textures and Stage are rebuilt at the start of the next render.
		openSetting = true;
	}
	@Override
	public void pause() {
		// Stops sensor updates while paused; resume registers the same listener again.
		Wallpaper.mSensorManager.unregisterListener(Wallpaper.lsn);
	}
	@Override
	public void resume() {
		Wallpaper.mSensorManager.registerListener(
				Wallpaper.lsn,
				Wallpaper.mSensor,
				SensorManager.SENSOR_DELAY_GAME
		);
		// Rebuilds the scene only after a dispose has cleared it.
		if(openUpdate){
			openUpdate = false;
			updateTex();
		}
	}
	public boolean needsGL20() {
		return false;
	}
	public Vector2 getGravity() {
		return null;
	}
}
