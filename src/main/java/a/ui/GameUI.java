/*
 * Builds and caches the scene2d Skin used across the UI, and hands out images and nine-patches cut
 * from one packed texture atlas. getSkin generates bitmap fonts from two TrueType files and
 * registers them under names. It then registers label, button, image-button, scroll-pane,
 * text-field and progress-bar styles that draw with those fonts and with atlas regions. getAtlas
 * loads the atlas lazily, and getSkin, getAtlasImage and get9 all share it, so the first skin
 * build also loads the atlas. getAtlasImage and get9 turn underscores in a requested name into
 * hyphens before the lookup.
 */
package a.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar.ProgressBarStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

public class GameUI 
{
	/**
	 * Internal path of the packed atlas that getAtlas reads on first use.
	 */
	private static final String IMAGES_PATH = "data/pack/images.pack";
	
	/**
	 * The skin is built once on the first call, and later calls return that same Skin until
	 * setSkin replaces it. This must run where a graphics context exists, because font generation
	 * and atlas loading both create textures.
	 */
	public static Skin getSkin()
	{
		if (skin == null)
		{
			// These are the glyphs baked into every font: Russian lower and upper case including ё
			// and Ё, Latin letters, digits and the listed punctuation. A character outside this
			// set has no glyph in the generated fonts.
			final String RUSENG_CHARS = 	"абвгдеёжзийклмнопрстуфхцчшщъыьэюя" +
											"abcdefghijklmnopqrstuvwxyz" +
											"АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ" +
											"ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789]" +
											"[_!$%#@|\\/?-+=()*&.;:,{}\"´`'<>";
			// One generator per typeface yields several sizes and is disposed once its fonts are
			// made. The generated fonts hold their own textures, so they stay usable afterwards.
			FreeTypeFontGenerator bold_generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/tahoma_bold.ttf"));
			BitmapFont font12_bold = generateFont(bold_generator, 12, RUSENG_CHARS, false);
			// Linear filtering smooths glyph edges when text is drawn at a scale other than 1.
			font12_bold.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			BitmapFont font18_bold = generateFont(bold_generator, 18, RUSENG_CHARS, false);
			font18_bold.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			BitmapFont font24_bold = generateFont(bold_generator, 24, RUSENG_CHARS, false);
			font24_bold.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			BitmapFont level_font = generateFont(bold_generator, 48, RUSENG_CHARS, false);
			level_font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			bold_generator.dispose();
			FreeTypeFontGenerator font_generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/tahoma.ttf"));
			BitmapFont font9 = generateFont(font_generator, 9, RUSENG_CHARS, false);
			font9.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			BitmapFont font11 = generateFont(font_generator, 11, RUSENG_CHARS, false);
			font11.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			BitmapFont font12 = generateFont(font_generator, 12, RUSENG_CHARS, false);
			font12.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			BitmapFont font24 = generateFont(font_generator, 24, RUSENG_CHARS, false);
			font24.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			
			font_generator.dispose();
			
			// This local shadows the static field until the assignment at the end, so the field is
			// only ever set to a fully built skin.
			Skin skin = new Skin();
			
			// Skin entries are keyed by type as well as name, so "default" can name a font, a
			// label style and a button style without clashing. Names do not track size: "bold" is
			// 18pt bold, and "big" and "large" both map to the 24pt regular font.
			skin.add("default", font12_bold);
			skin.add("normal", font12);
			skin.add("bold", font18_bold);
			skin.add("small", font9);
			skin.add("hint", font11);
			skin.add("big", font24);
			skin.add("large", font24);
			skin.add("large_bold", font24_bold);
			skin.add("level_font", level_font);
			
			// Each label style gets its own copy of white, so tinting one style's color leaves
			// Color.WHITE and the other styles unchanged.
			LabelStyle label_style = new LabelStyle(font12_bold, new Color(Color.WHITE));
			skin.add("default", label_style);
			
			label_style = new LabelStyle(font12, new Color(Color.WHITE));
			skin.add("normal", label_style);
			
			label_style = new LabelStyle(font18_bold, new Color(Color.WHITE));
			// The "big" label style uses the 18pt bold font, while the font registered as "big" is
			// 24pt regular.
			skin.add("big", label_style);
							
			label_style = new LabelStyle(font24, new Color(Color.WHITE));
			skin.add("large", label_style);
			
			label_style = new LabelStyle(font24_bold, new Color(Color.WHITE));
			skin.add("large_bold", label_style);

			label_style = new LabelStyle(font9, new Color(Color.WHITE));
			skin.add("small", label_style);
			
			
			// A button draws "up" normally and "disabled" when it is disabled. With no "down"
			// drawable, a pressed button keeps "up" and only shifts by pressedOffsetY, here 2
			// pixels down.
			ButtonStyle button_style = new ButtonStyle();
			button_style.up = new NinePatchDrawable(getAtlas().createPatch("brown"));
			button_style.disabled = new NinePatchDrawable(getAtlas().createPatch("brown-disabled"));
			button_style.pressedOffsetY = -2;
			skin.add("default", button_style);
			
			button_style = new ButtonStyle();
			button_style.up = new NinePatchDrawable(getAtlas().createPatch("red"));
			button_style.disabled = new NinePatchDrawable(getAtlas().createPatch("gray"));
			button_style.pressedOffsetY = -2;
			skin.add("red", button_style);		
			
			button_style = new ButtonStyle();
			button_style.up = new NinePatchDrawable(getAtlas().createPatch("green"));
			button_style.disabled = new NinePatchDrawable(getAtlas().createPatch("gray"));
			button_style.pressedOffsetY = -2;
			skin.add("green", button_style);		
			
			button_style = new ButtonStyle();
			button_style.up = new NinePatchDrawable(getAtlas().createPatch("blue"));
			button_style.disabled = new NinePatchDrawable(getAtlas().createPatch("gray"));
			button_style.pressedOffsetY = -2;
			skin.add("blue", button_style);	
			
			button_style = new ButtonStyle();
			button_style.up = new NinePatchDrawable(getAtlas().createPatch("white"));
			button_style.disabled = new NinePatchDrawable(getAtlas().createPatch("brown-disabled"));
			button_style.pressedOffsetY = -2;
			skin.add("white", button_style);	
			
			button_style = new ButtonStyle();
			button_style.up = new NinePatchDrawable(getAtlas().createPatch("brown-disabled"));
			button_style.disabled = new NinePatchDrawable(getAtlas().createPatch("brown-disabled"));
			button_style.pressedOffsetY = -2;
			skin.add("gray", button_style);	
			
			button_style = new ButtonStyle();
			button_style.up = new NinePatchDrawable(getAtlas().createPatch("black-btn"));
			button_style.disabled = new NinePatchDrawable(getAtlas().createPatch("black-btn-disabled"));
			button_style.pressedOffsetY = -2;
			skin.add("black", button_style);

			button_style = new ButtonStyle();
			// The preview-item styles sink by only 1 pixel when pressed and look the same when
			// disabled.
			button_style.up = get9("black-bg");
			button_style.disabled = get9("black-bg");
			button_style.pressedOffsetY = -1;
			skin.add("preview-item", button_style);			
			
			button_style = new ButtonStyle();
			button_style.up = get9("black-bg-2");
			button_style.disabled = get9("black-bg-2");
			button_style.pressedOffsetY = -1;
			skin.add("preview-item-checked", button_style);				
			
			button_style = new ButtonStyle();
			// Block and attack buttons show the checked image while pressed. Their "-checked"
			// variants use that image for every state, so moving a button from one style of the
			// pair to the other switches it between the plain and the selected look.
			button_style.up = getAtlasImage("block-button").getDrawable();
			button_style.down = getAtlasImage("block-checked").getDrawable();
			button_style.disabled = getAtlasImage("block-button").getDrawable();
			button_style.pressedOffsetY = -2;
			skin.add("block", button_style);	
			
			button_style = new ButtonStyle();
			button_style.up = getAtlasImage("block-checked").getDrawable();
			button_style.down = getAtlasImage("block-checked").getDrawable();
			button_style.checked = getAtlasImage("block-checked").getDrawable();
			button_style.pressedOffsetY = -2;
			skin.add("block-checked", button_style);				
			
			button_style = new ButtonStyle();
			button_style.up = getAtlasImage("attack-button").getDrawable();
			button_style.down = getAtlasImage("attack-checked").getDrawable();
			button_style.disabled = getAtlasImage("attack-button").getDrawable();
			button_style.pressedOffsetY = -2;
			skin.add("attack", button_style);	
			
			button_style = new ButtonStyle();
			button_style.up = getAtlasImage("attack-checked").getDrawable();
			button_style.down = getAtlasImage("attack-checked").getDrawable();
			button_style.checked = getAtlasImage("attack-checked").getDrawable();
			button_style.pressedOffsetY = -2;
			skin.add("attack-checked", button_style);	
			
			
			button_style = new ButtonStyle();
			button_style.up = get9("skill-active");
			button_style.down = get9("skill-active");
			button_style.checked = get9("skill-active");
			button_style.pressedOffsetY = -2;
			skin.add("skill-checked", button_style);	
			
			// This style has no drawables, so the button paints nothing itself and shows only its
			// children, which still shift 2 pixels when pressed.
			button_style = new ButtonStyle();
			button_style.pressedOffsetY = -2;
			skin.add("transparent", button_style);				
			
			// These empty styles are registered so that widgets asking the skin for a "default"
			// style of these types find one.
			ImageButtonStyle ibstyle = new ImageButtonStyle();
			skin.add("default", ibstyle);
			
			ScrollPaneStyle scroll_style = new ScrollPaneStyle();
			skin.add("default", scroll_style);
			
			TextFieldStyle tfstyle = new TextFieldStyle();
			
			tfstyle.font = font12_bold;
			tfstyle.background = get9("label_black");
			tfstyle.fontColor = Color.WHITE;
			// getAtlasImage rewrites "hit_success" to "hit-success" before the atlas lookup.
			tfstyle.cursor = getAtlasImage("hit_success").getDrawable();
			skin.add("default", tfstyle);

			// A progress bar draws the background across its full length and knobBefore from the
			// start up to the current value, so the colored part grows with the value.
			ProgressBarStyle pbstyle = new ProgressBarStyle();
			pbstyle.background = getAtlasImage("pb-back").getDrawable();
			pbstyle.knobBefore = getAtlasImage("pb-red").getDrawable();
			skin.add("red", pbstyle);
			
			pbstyle = new ProgressBarStyle();
			pbstyle.background = getAtlasImage("pb-back").getDrawable();
			pbstyle.knobBefore = getAtlasImage("pb-yellow").getDrawable();
			skin.add("yellow", pbstyle);
			
			pbstyle = new ProgressBarStyle();
			pbstyle.background = getAtlasImage("pb-back").getDrawable();
			pbstyle.knobBefore = getAtlasImage("pb-blue").getDrawable();
			skin.add("blue", pbstyle);	
			
			pbstyle = new ProgressBarStyle();
			pbstyle.background = getAtlasImage("pb-fight-back").getDrawable();
			pbstyle.knobBefore = getAtlasImage("pb-fight-red").getDrawable();
			skin.add("fight-red", pbstyle);
			
			// The skin is published only after every step above has run. If any step throws, the
			// field stays null and the next call starts the whole build again.
			GameUI.skin = skin;
		}
		
		return skin;
	}
	
	/**
	 * Fixed opaque UI colors, with RGBA components in the 0 to 1 range.
	 */
	public static final Color BROWN = new Color(0.16f, 0.15f, 0.1f, 1f);
	public static final Color BLUE = new Color(0.17f, 0.38f, 0.59f, 1f);
	public static final Color GRAY = new Color(0.21f, 0.21f, 0.21f, 1f);
	public static final Color GREEN = new Color(0.29f, 0.54f, 0.0f, 1f);
	public static final Color RED = new Color(0.54f, 0.19f, 0.0f, 1f);
	public static final Color YELLOW = new Color(1f, 1.0f, 0.0f, 1f);
	
	/**
	 * Seven opaque tints numbered GRADE_1 to GRADE_7, starting with white.
	 */
	public static final Color GRADE_1 = new Color(1f,	1f,		1f,		1f);
	public static final Color GRADE_2 = new Color(0.30f,	0.99f,	0.26f,	1f);
	public static final Color GRADE_3 = new Color(0.12f,	0.72f,	0.76f,	1f);
	public static final Color GRADE_4 = new Color(0.89f,	0.33f,	1f,		1f);
	public static final Color GRADE_5 = new Color(1f,		0.54f,	0.17f,	1f);
	public static final Color GRADE_6 = new Color(1f,		0.26f,	0.26f,	1f);
	public static final Color GRADE_7 = new Color(0.96f,	1f,		0f,		1f);
	
	private static Skin skin = null;
	public static void setSkin(Skin skin) {
		GameUI.skin = skin;
	}
	
	private static TextureAtlas atlas = null;
	
	/**
	 * The atlas is loaded once from IMAGES_PATH and then shared by the skin and by every image and
	 * nine-patch handed out here.
	 */
	public static TextureAtlas getAtlas()
	{
		if (atlas == null)
			atlas = new TextureAtlas(Gdx.files.internal(IMAGES_PATH));
		
		return atlas;
	}
	public static void setAtlas(TextureAtlas atlas) {
		GameUI.atlas = atlas;
	}

	/**
	 * Underscores become hyphens before the lookup, so "pb_red" and "pb-red" find the same region.
	 * Each call wraps a new Sprite in a new Image.
	 */
	public static Image getAtlasImage(String name)
	{
		name = name.replaceAll("_", "-");
		return new Image(getAtlas().createSprite(name));
	}

	/**
	 * Every call loads a new Texture from the given internal path, and nothing here caches,
	 * filters or disposes it.
	 */
	public static Image getImage(String patch)
	{
		return new Image(new Texture(Gdx.files.internal(patch)));
	}
	
	
	/**
	 * Wraps size, glyph set and flip into a FreeType parameter; every call in getSkin passes flip
	 * as false.
	 */
	private static BitmapFont generateFont(FreeTypeFontGenerator generator, int size, String characters, boolean flip)
	{
		FreeTypeFontParameter parameter = new FreeTypeFontParameter();
		parameter.size = size;
		parameter.characters = characters;
		parameter.flip = flip;
		return generator.generateFont(parameter);
	}

	//getNinePatch
	public static NinePatchDrawable get9(String name)
	{
		// This uses the same underscore-to-hyphen rule as getAtlasImage, so get9("label_black")
		// reads the "label-black" nine-patch.
		name = name.replaceAll("_", "-");
		return new NinePatchDrawable(getAtlas().createPatch(name));
	}
}
