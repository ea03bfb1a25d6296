/*
 * Runs the gravity game mode: it builds a Box2D world scaled to the screen and adds static border
 * boxes, steps that world at a fixed rate in render, and every half second checks whether a
 * settled object rests above the limit line. saveGameData writes object states into the gravity
 * playfield data, where savedObjects and the undo snapshot used by UndoSystemGravity are kept.
 * gameOver sets finished, after which saves are skipped and goBack leads to the score screen.
 * zoomPlayfield moves the border, headline, playfield and preview into the zoomed layout, and
 * touch and key input is passed on to the background, the emitter and the gesture listener.
 */
package de.belladex.magicalchemist.physics;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.ScreenCheckScoresAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.extendedactions.ExtendedActions;
import de.belladex.magicalchemist.Achievements;
import de.belladex.magicalchemist.Prefs;
import de.belladex.magicalchemist.ScreenGameBase;
import de.belladex.magicalchemist.Singleton;

public abstract class ScreenGamePhysics extends ScreenGameBase
{
	public final GestureListenerPhysics gestureListener;
	/**
	 * Simulated time not yet used, carried between frames; render uses it up in steps of
	 * 0.016666668 s and keeps the remainder.
	 */
	public float timeAccumulator = 0f;
	/**
	 * Seconds since the last game-over check; it is reset to 0 each time it passes 0.5.
	 */
	public float timeCounterGameOver = 0f;
	public LayerObjectsPhysics layerObjects;
	/**
	 * Static, so every conversion between pixels and meters uses the value from the most recently
	 * built screen; the constructor derives it.
	 */
	public static float pixelsPerMeter;
	public World world;
	public Box2DDebugRenderer debugRenderer;

	/** draws the Box2D debug view when the debug setting is on */
	public final boolean debugEnabled;
	/**
	 * Alpha of the right border, recorded by an immediate zoom and used as the target when a later
	 * zoom fades the border back in.
	 */
	public float savedAlpha;
	public Body leftBorderBody;
	public final Body rightBorderBody;

	/**
	 * world and pixelsPerMeter are set before the createBorderBody calls, because that method
	 * converts pixel sizes with the scale and adds bodies to the world.
	 */
	public ScreenGamePhysics( final GameAbstract _game )
	{
		super( _game, ScreenAbstract.SceneType.SCENE_GAME_GRAVITY );

		{ // begin init physics
			Vector2 playfieldSize = new Vector2( 20, 33f ); // playfield size in meters
			float pixelWidth = SingletonAbstract.screenWidth / playfieldSize.x;
			float pixelHeight = SingletonAbstract.screenHeight / playfieldSize.y;
			// Fits the 20 x 33 meter playfield to the tighter screen axis and then shrinks it
			// further; on a 720 x 1280 screen, 720/20 = 36 and 1280/33 ≈ 38.8, so the minimum of
			// 36 times 0.5555556 gives 20 pixels per meter.
			pixelsPerMeter = Math.min( pixelWidth, pixelHeight );
			pixelsPerMeter *= 0.5555556f;

			// The second argument lets resting bodies sleep, and the game-over check in render
			// reads that through isAwake.
			world = new World( new Vector2( 0, -20f ), true ); // gravity pointing down
			world.setContactListener( new GameContactListener( this ) );

			debugEnabled = singleton.getHasiDebug().isShowDebug();

			if( debugEnabled )
				debugRenderer = new Box2DDebugRenderer();

			// Unlike the left and right borders, the bottom body is not kept in a field; it stays
			// in the world until the world is disposed.
			createBorderBody( singleton7.getPositions().getPhysicsBorderBottom().pos( false ).x, singleton7.getPositions().getPhysicsBorderBottom().pos( false ).y, singleton7.getPositions().getPhysicsBorderBottom().size( false ).x, singleton7.getPositions().getPhysicsBorderBottom().size( false ).y );
			leftBorderBody = createBorderBody( singleton7.getPositions().getPhysicsBorderLeft().pos( false ).x, singleton7.getPositions().getPhysicsBorderLeft().pos( false ).y, singleton7.getPositions().getPhysicsBorderLeft().size( false ).x, singleton7.getPositions().getPhysicsBorderLeft().size( false ).y );
			rightBorderBody = createBorderBody( singleton7.getPositions().getPhysicsBorderRight().pos( false ).x, singleton7.getPositions().getPhysicsBorderRight().pos( false ).y, singleton7.getPositions().getPhysicsBorderRight().size( false ).x, singleton7.getPositions().getPhysicsBorderRight().size( false ).y );
		} // end init physics

		gestureListener = new GestureListenerPhysics( this );
		_game.initGestureDetector( gestureListener );
	}

	@Override
	public void changeOrientation( SceneType _type )
	{
		// Saves only an unfinished game, and only while ScreenGameBase.initialized is false, which
		// is the same condition under which render steps the physics.
		if( !finished && !ScreenGameBase.initialized )
		{
			saveGameData( false );
		}
		super.changeOrientation( _type );
	}

	@Override
	public void dispose()
	{
		super.dispose();
		layerObjects.dispose();
		game.removeGestureDetector();

		// The null checks and resets make a later dispose call skip the world and the debug
		// renderer once they have been released.
		if( world != null )
		{
			world.dispose();
			world = null;
		}

		if( debugRenderer != null )
		{
			debugRenderer.dispose();
			debugRenderer = null;
		}
	}

	public void gameOver()
	{
		// finished is set first, so the saveGameData call below returns at once without writing
		// anything.
		finished = true;
		ScreenCheckScoresAbstract.setScoreGravity( singleton7.getPlayfieldDataGravity().getScore() );
		singleton7.getPlayfieldDataGravity().clearPlayfield( false );
		saveGameData( false );

		setScreenTouchable( true );
		layerEmitter.stopTouchEmitter();
		singleton7.getSounds().playEndSound();

		topBar.addAction( Actions.fadeOut( 1.5f, Interpolation.fade ) );

		// wait some time
		stage.getRoot().clearActions();
		// Root actions are cleared first, so only the 2 second delay followed by screenFader stays
		// queued on the stage.
		stage.addAction( Actions.sequence( Actions.delay( 2f ), Actions.run( screenFader ) ) );
	}

	/****
	 * <b>Creates a static Box2d box body</b>
	 *
	 * @param _x
	 *            left edge in pixels
	 * @param _y
	 *            bottom edge in pixels
	 * @param _w
	 *            width in pixels
	 * @param _h
	 *            height in pixels
	 ****/
	public final Body createBorderBody( float _x, float _y, float _w, float _h )
	{
		// create body def
		BodyDef bodyDef = new BodyDef();
		// Static bodies are not moved by gravity or by contacts, so the borders stay where they
		// were placed.
		bodyDef.type = com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody;

		Body groundBody1 = world.createBody( bodyDef ); // ground body

		// create shape
		PolygonShape groundBox = new PolygonShape();
		// Box2D boxes take half extents and a center, so the pixel edges are converted; with
		// pixelsPerMeter at 20, a 100 x 20 pixel box at 0,0 gets half extents of 2.5 x 0.5 m and a
		// center at 2.5, 0.5 m.
		groundBox.setAsBox( _w / 2f / pixelsPerMeter, _h / 2f / pixelsPerMeter );
		groundBody1.setTransform( ( _x + _w / 2f ) / pixelsPerMeter, ( _y + _h / 2f ) / pixelsPerMeter, 0f );
		groundBody1.createFixture( groundBox, 0 ); // body, density
		// The fixture keeps its own copy of the shape, so the shape can be disposed right after
		// createFixture.
		groundBox.dispose();
		return groundBody1;
	}

	/**
	 * Seconds since the last contact-sound check; it is reset each time it passes 0.15.
	 */
	public float timeCounterSound = 0f;

	@Override
	public void render( final float delta )
	{
		super.render( delta );

		// Physics stepping, game-over checks and sound checks run only while
		// ScreenGameBase.initialized is false; the debug view below is drawn either way.
		if( !ScreenGameBase.initialized )
		{
			// Clamping delta to 0.25 s limits catch-up: the carried remainder is always under one
			// step, so a frame runs at most 15 steps of 1/60 s, each with 8 velocity and 3
			// position iterations.
			timeAccumulator += Math.min( delta, 0.25f ); // fixed time step
			while( timeAccumulator >= 0.016666668f )
			{
				world.step( 0.016666668f, 8, 3 );
				timeAccumulator -= 0.016666668f;
			}

			timeCounterGameOver += delta;
			if( timeCounterGameOver > 0.5f )
			{
				timeCounterGameOver = 0;

				// look for an object resting above the limit line
				LayerObjectsPhysics loPhysics = layerObjects;
				ScreenGamePhysics screen = loPhysics.screenPhysics;
				// The check is skipped once the game is finished and while any fusion is still
				// pending.
				if( !screen.finished && loPhysics.pendingFusions.size <= 0 )
				{
					ObjectMap objects = loPhysics.objectsById;
					final float limitY = loPhysics.limitY;
					boolean stillMoving = false;
					AlchemistObjectPhysic overLimit = null;

					for( Object item : objects )
					{
						AlchemistObjectPhysic object = ( AlchemistObjectPhysic ) ( ( ObjectMap.Entry ) item ).value;

						// An object whose y is below the bottom border's y is removed from the map
						// and from the stage, and the scan ends there so the changed map is not
						// iterated further.
						if( object.getY() < loPhysics.singleton.getPositions().getPhysicsBorderBottom().pos().y )
						{
							// object fell out of the playfield
							objects.remove( object.objectIndex );
							object.remove();
							if( Gdx.app.getType() == Application.ApplicationType.Desktop )
								Gdx.app.log( ":::::", ":::*: " + object.objectIndex );
							break;
						}

						// A fusing or still-dropping object counts as movement, so this check ends
						// without a game over.
						if( object.fusionPending || object.dropping )
						{
							stillMoving = true;
							break;
						}

						// An awake body, or one moving at 0.005 or faster, marks the pile as
						// moving, and that stops the second pass below from running.
						float speed = object.body.getLinearVelocity().len();
						if( object.body.isAwake() || speed >= 0.005f )
							stillMoving = true;

						float centerX = object.getX() + object.getWidth() / 2f;
						// Measures up from the bottom edge by half the height minus half the
						// width; for a 40 x 40 object this is just its y, and for a 40 x 60 object
						// it is y + 10.
						float centerY = object.getY() + object.getHeight() / 2f - object.getWidth() / 2f;
						Vector2 center = loPhysics.scratchVector;
						center.set( centerX, centerY );

						// An object at or below the line resets its count of consecutive checks
						// above the line.
						if( !( center.y > limitY ) )
						{
							object.aboveLimitCount = 0;
							continue;
						}

						object.aboveLimitCount++;
						// An object above the line ends the game once it is asleep or slower than
						// 0.005, or on its third consecutive check above the line.
						if( !object.body.isAwake() || object.aboveLimitCount > 2 || speed < 0.005f )
						{
							overLimit = object;
							break;
						}
					}

					// Only when nothing moves does a second pass run, and it compares the raw y
					// rather than the center used above against limitY.
					if( overLimit == null && !stillMoving )
					{
						for( Object item : objects )
						{
							AlchemistObjectPhysic object = ( AlchemistObjectPhysic ) ( ( ObjectMap.Entry ) item ).value;
							if( object.getY() > limitY )
							{
								overLimit = object;
								break;
							}
						}
					}

					if( overLimit != null )
					{
						// Gives the object a spin of 10 and an upward velocity of 20, and fades
						// the limit line, before gameOver runs.
						overLimit.body.setAngularVelocity( 10f );
						overLimit.body.setLinearVelocity( 0f, 20f );
						Actor limitLine = loPhysics.limitLine;
						if( limitLine != null )
							limitLine.addAction( Actions.fadeOut( 0.5f ) );
						screen.gameOver();
					}
				}
			}

			timeCounterSound += delta;
			// Contact sounds are checked about once every 0.15 s rather than on every frame.
			if( timeCounterSound > 0.15 )
			{
				timeCounterSound = 0;
				singleton7.getSounds().checkContactOver();
			}

			layerObjects.removeFusionBodies();
		}

		if( debugEnabled && debugRenderer != null )
		{
			Gdx.gl.glLineWidth( 1f );

			// Copies the camera matrix so the stage camera is left unchanged, places the origin at
			// 0.35 of the screen width and two thirds of the height, and scales meters by 0.3 of
			// pixelsPerMeter.
			Matrix4 transform = new Matrix4( stage.getCamera().combined );
			transform.translate(
					SingletonAbstract.screenWidth / 2f - SingletonAbstract.screenWidth * 0.3f / 2f,
					SingletonAbstract.screenHeight / 1.5f,
					0f );
			transform.scale(
					pixelsPerMeter * 0.3f,
					pixelsPerMeter * 0.3f,
					1f );

			debugRenderer.render( world, transform );
		}
	}

	public void saveGameData( boolean _incrementStats )
	{
		// Once finished is set, nothing is saved, so the last state from before game over stays in
		// the playfield data.
		if( finished )
		{
			return;
		}

		PlayfieldDataGravity playfieldDataGravity = layerObjects.singleton.getPlayfieldDataGravity();
		final ObjectMap bodyMap = layerObjects.objectsById;
		// save current form
		playfieldDataGravity.previewForm = layerObjects.previewObject.alchemistObject.objectType;
		// next Form
		playfieldDataGravity.currentForm = layerObjects.nextForm;

		// scoreAux keeps a copy of the score as it stood at this save.
		playfieldDataGravity.scoreAux = playfieldDataGravity.score;

		final float previewWidth = layerObjects.playfieldGroup.getWidth();
		final float previewHeight = layerObjects.playfieldGroup.getHeight();

		// spareList is reused as a buffer, so savedObjects is only changed after the whole map has
		// been read.
		final Array< PlayfieldDataGravity.SaveObject > tempObjectArray = playfieldDataGravity.spareList;
		tempObjectArray.clear();

		// the saved list is only replaced when every object still has a body
		boolean complete = true;

		for( Object item : bodyMap )
		{
			AlchemistObjectPhysic object = ( AlchemistObjectPhysic ) ( ( ObjectMap.Entry ) item ).value;
			if( object.body == null )
			{
				complete = false;
				break;
			}
			// Positions are stored as fractions of the playfield group size, so x 360 in a group
			// 720 wide is saved as 0.5; velocity and angle are taken from the body.
			tempObjectArray.add( new PlayfieldDataGravity.SaveObject(
					object.alchemistObject.objectType,
					object.getX() / previewWidth,
					object.getY() / previewHeight,
					object.body.getLinearVelocity().x,
					object.body.getLinearVelocity().y,
					object.body.getAngle() ) );
		}

		// If any object had no body, the previous savedObjects list stays as it was and is not
		// replaced by a partial one.
		if( complete )
		{
			Array< PlayfieldDataGravity.SaveObject > savedObjects = playfieldDataGravity.savedObjects;
			savedObjects.clear();
			savedObjects.addAll( tempObjectArray );
		}

		// With _incrementStats set, the full gravity save string becomes the undo snapshot and the
		// undo button alpha is updated.
		if( _incrementStats && !finished )
		{
			UndoSystemGravity undoSystem = singleton7.getPlayfieldDataGravity().undoSystem;
			undoSystem.undoData = undoSystem.singleton.getPlayfieldDataGravity().getSaveString();
			topBar.undoButtonAlpha( false, false );
		}
	}

	@Override
	public void zoomPlayfield( boolean _immediatly )
	{
		setScreenTouchable( false );
		// A duration of zero selects immediate placement; otherwise each of these animations runs
		// for 1 second.
		final float zoom = _immediatly ? 0f : 1f; // zoom in seconds
		Singleton s = singleton7;

		final Vector2 borderPos = s.getPositions().getBorder().pos();
		final float zoomFactor = s.getPositions().getZoomValue();
		final Actor border2 = borderActor.findActor( "BORDER_RIGHT" );

		// The immediate path places the border at once and records the right border's current
		// alpha for a later fade-in.
		if( zoom == 0 )
		{
			if( border2 != null )
				savedAlpha = border2.getColor().a;
			borderActor.setTransform( Prefs.zoom );
			borderActor.setPosition( borderPos.x, borderPos.y );
			borderActor.setScale( zoomFactor );
		}
		else
		{
			borderActor.addAction( Actions.sequence(
					ExtendedActions.actionSetTransform( true ),
					Actions.parallel(
							// zoom border
							Actions.scaleTo( zoomFactor, zoomFactor, zoom ),
							Actions.moveTo( borderPos.x, borderPos.y, zoom ) ),
					ExtendedActions.actionSetTransform( Prefs.zoom ) ) );
		}

		if( border2 != null )
		{
			final float x = borderPos.x;
			final Action a1, a2;

			// The right border is shown when the scaled border ends left of the screen edge: at x
			// 40, width 600 and zoom 1.1, 40 + 660 = 700 is less than 720, so the border fades in
			// to savedAlpha; otherwise it fades out and is hidden.
			if( x + borderActor.getWidth() * zoomFactor < SingletonAbstract.screenWidth )
			{
				// An invisible border is first set to alpha 0, so showing it starts the fade from
				// transparent.
				if( !border2.isVisible() )
					border2.getColor().a = 0;

				a1 = Actions.show();
				a2 = Actions.alpha( savedAlpha, zoom );
			}
			else
			{
				a1 = Actions.fadeOut( zoom );
				a2 = Actions.hide();
			}

			border2.addAction(
					Actions.sequence( a1, a2 )
			);
		}

		if( headline != null )
		{
			// headline move to left
			float finalHeadlineX = s.getPositions().getHeadline().pos().x + s.getPositions().getHeadline().size().x / 2 - headline.getWidth() / 2;
			float finalHeadlineY = s.getPositions().getHeadline().pos().y + s.getPositions().getHeadline().size().y / 2 - headline.getHeight() / 2;

			if( zoom == 0 )
				headline.setPosition( finalHeadlineX, finalHeadlineY );
			else
			{
				headline.addAction(
						Actions.moveTo( finalHeadlineX, finalHeadlineY, zoom )
				);
			}
		}

		background.zoomAnimation( zoom, borderPos );

		// Touch was disabled at the start of this method; an animated zoom turns it back on after
		// the same 1 second delay.
		if( zoom > 0 )
		{
			SequenceAction sequence = Actions.sequence( Actions.delay( zoom ), Actions.run( new Runnable()
			{
				@Override
				public void run()
				{
					setScreenTouchable( true );
				}
			} ) );
			stage.addAction( sequence );
		}

		LayerObjectsPhysics loGravity = layerObjects;
		Singleton s1 = layerObjects.singleton;
		float zoomFactor2 = s1.getPositions().getZoomValue();
		// Transform is switched on for the scale animation and then set to Prefs.zoom when the
		// animation ends.
		loGravity.playfieldGroup.setTransform( true );
		loGravity.playfieldGroup.addAction(
				Actions.sequence(
						Actions.parallel(
								// zoom playfield
								Actions.scaleTo( zoomFactor2, zoomFactor2, zoom ),
								Actions.moveTo( s1.getPositions().getPlayfield().pos().x, s1.getPositions().getPlayfield().pos().y, zoom )
						),
						ExtendedActions.actionSetTransform( Prefs.zoom ) ) );

		Vector2 previewPosition = s1.getPositions().getPreviewObject( 0 ).pos();
		// The preview object moves to the first preview position with smooth interpolation.
		MoveToAction moveto = Actions.moveTo( previewPosition.x, previewPosition.y, zoom, Interpolation.smooth );
		loGravity.previewObject.addAction( moveto );

		sidebar.zoom( zoom );
		layerScore.zoom( zoom );
		topBar.zoom();
	}

	@Override
	public Actor[] getNewObjects()
	{
		return layerObjects.getNewObject();
	}

	@Override
	public void goBack()
	{
		setScreenTouchable( false );
		getLayerAds().stopMoneyMaking();

		// A finished game clears the playfield and goes to the score screen; otherwise the undo
		// button is updated and the base class handles going back.
		if( finished )
		{
			singleton7.getPlayfieldDataGravity().clearPlayfield( false );
			game.showNewScreenWithTransition( SceneType.SCENE_CHECKSCORES );
		}
		else
		{
			topBar.undoButtonAlpha( false, true );
			super.goBack();

		}
	}

	@Override
	public boolean keyDown( int keyCode )
	{
		// Keys are always reported as handled, after both the base class and the gesture listener
		// have received them.
		super.keyDown( keyCode );
		gestureListener.keyDown( keyCode );
		return true;
	}

	@Override
	public boolean keyUp( int keyCode )
	{
		super.keyUp( keyCode );
		gestureListener.keyUp();
		return true;
	}

	@Override
	public void startGame()
	{
		layerObjects.showNewObjects();
	}

	@Override
	public void sizeSun( boolean _sizeUp )
	{
		Singleton s = singleton7;

		// Adds the REACHED_LAST_OBJECT achievement when sizing up while getMaxform returns 12.
		if( s.getPlayfieldDataGravity().getMaxform() == 12 && _sizeUp )
		{
			s.getAchievements().add( Achievements.REQUIREMENTLOCAL.REACHED_LAST_OBJECT );
		}

		background.sizeSun( _sizeUp );
	}

	@Override
	public boolean touchDown( int screenX, int screenY, int pointer, int button )
	{
		stage.getCamera().unproject( touchVector.set( screenX, screenY, 0 ) );
		background.touchDown( touchVector );
		layerEmitter.startTouchEmitter( touchVector.x, touchVector.y );
		// Returning false leaves the event unhandled for other input processors, whereas
		// touchDragged returns true.
		return false;
	}

	@Override
	public boolean touchDragged( int screenX, int screenY, int pointer )
	{
		stage.getCamera().unproject( touchVector.set( screenX, screenY, 0 ) );
		background.touchDragged( touchVector );
		layerEmitter.setTouchEmitter( touchVector.x, touchVector.y );

		return true;
	}

	@Override
	public boolean touchUp( int screenX, int screenY, int pointer, int button )
	{
		stage.getCamera().unproject( touchVector.set( screenX, screenY, 0 ) );
		background.touchUp( touchVector );
		layerEmitter.stopTouchEmitter();
		return false;
	}

	@Override
	public void undo()
	{
		// The base undo runs first, then the gravity data is reloaded from the snapshot, and then
		// the game rebuilds the screen for this scene type.
		super.undo();
		singleton7.getPlayfieldDataGravity().undoSystem.undo();
		game.undoGamescreen( sceneType );
	}
}
