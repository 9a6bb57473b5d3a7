/*
 * Base for the app's fragments. It keeps a reference to the host AndroidLauncher while attached,
 * along with a main-looper Handler, and offers helpers to post work to the UI thread or, through
 * the launcher, to the game thread. The game-thread helpers drop the task without notice when no
 * launcher is attached. startGame, pauseGame and resumeGame are built on them to reset, pause or
 * resume the running SolitaireGame.
 */
package com.brinedor.solitaire.android.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Handler;
import android.os.Message;

import com.brinedor.solitaire.android.AndroidLauncher;

import unnamed.AppContext;
import unnamed.AppSettings;
import unnamed.BinaryAsset;
import unnamed.SolitaireGame;

public class BaseFragment extends Fragment {
	/**
	 * Set only when the host activity is an AndroidLauncher and cleared in onDetach; isEnable and
	 * both runOnGameThread overloads depend on it.
	 */
	private AndroidLauncher parentActivity = null;
	/**
	 * Not cleared on detach; the runOnUIThread helpers create it lazily from the current activity
	 * if it is still null, and post nothing when neither exists.
	 */
	private Handler handler = null;

	public enum NewGameType {
        new_game, winning, replay, continue_game
	}    
	
	public AndroidLauncher getParentActivity() {
		return parentActivity;
	}


    @Override
    public void onAttach(Activity activity) {
        this.handler = new Handler(activity.getMainLooper());

        if (activity != null && activity instanceof AndroidLauncher){
            this.parentActivity =  (AndroidLauncher)activity;
        }
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.parentActivity = null;
    }

    /**
     * True only between attaching to an AndroidLauncher and onDetach; any other host activity
     * leaves it false.
     */
    public boolean isEnable(){
		if(parentActivity != null){
			return true;
		}
		return false;
	}

	
	public void runOnUIThread(Runnable runnable){
		if(handler == null && this.getActivity() != null){
			handler = new Handler(this.getActivity().getMainLooper());
		}
		if(handler != null){
			handler.post(runnable);
		}
	}
	
	public void runOnUIThreadWithDelay(Runnable runnable, int delayMillis){
		if(handler == null && this.getActivity() != null){
			handler = new Handler(this.getActivity().getMainLooper());
		}
		if(handler != null){
			handler.postDelayed(runnable, delayMillis);
		}
	}
	
	/**
	 * Both overloads return without posting when isEnable is false, so the caller gets no callback
	 * and no error.
	 */
	public void runOnGameThread(final AndroidLauncher.PostTaskAndHandleResult callback) {
		if(!isEnable()) return;
		getParentActivity().postTaskAndHandle(callback);		
	}
	public void runOnGameThread(final AndroidLauncher.PostTask callback) {
		if(!isEnable()) return;
		getParentActivity().postTask(callback);		
	}
	
	public void handleMessage(Message msg){
		
	}
	
	/**
	 * Runs on the game thread. The move count is read before any reset, so the message sent at the
	 * end carries the previous game's count rather than zero.
	 */
	protected void startGame(final NewGameType newGameType){
		runOnGameThread(new AndroidLauncher.PostTask() {
			
			@Override
			public void doPostTask(SolitaireGame solitaireGame) {
				// The stored moves file is deleted before every kind of restart, replay included.
				BinaryAsset dataFile = AppContext.files.getFile("cards_moves.txt");
	            if (dataFile.exists()) dataFile.delete();
	            
	            int moveCount = solitaireGame.getGameScreen().getGameWorld().getMoveCount();
	            solitaireGame.getGameScreen().getGameWorld().setDealEnabled(true);
	            // replay calls undo instead of dealing; winning forces a winning deal;
	            // continue_game deals at random only while dealing is in progress; new_game gets a
	            // winning deal only when Vegas scoring is off and allWinning is on, otherwise a
	            // random one.
	            if (newGameType == NewGameType.replay) {
	            	solitaireGame.getGameScreen().getGameWorld().undo();
	            }
	            else if (newGameType == NewGameType.winning) {
	            	solitaireGame.getGameScreen().getGameWorld().resetGame("Winning");
	            }
	            else if (newGameType == NewGameType.continue_game) {
	                if (solitaireGame.getGameScreen().getGameWorld().isDealing())
	                    solitaireGame.getGameScreen().getGameWorld().resetGame("Random");
	                else
	                    solitaireGame.getGameScreen().getGameWorld().resetGame("Winning");
	            }
	            else if (!solitaireGame.gameData.vegasScoring && solitaireGame.gameData.allWinning)
	            	solitaireGame.getGameScreen().getGameWorld().resetGame("Winning");
	            else
	            	solitaireGame.getGameScreen().getGameWorld().resetGame("Random");

	            solitaireGame.actionHandler.customActionRequestHandler(AppSettings.createMessage(moveCount));
			}
		});
	}
	
	public void pauseGame() {
		runOnGameThread(new AndroidLauncher.PostTask() {
			
			@Override
			public void doPostTask(SolitaireGame solitaireGame) {
				solitaireGame.getGameScreen().pause();
			}
		});
	}
	public void resumeGame() {
		runOnGameThread(new AndroidLauncher.PostTask() {
			
			@Override
			public void doPostTask(SolitaireGame solitaireGame) {
				solitaireGame.getGameScreen().resume();
			}
		});
	}
	
	
	public String getFragmentTag(){
		return "BaseFragment";
	}
}
