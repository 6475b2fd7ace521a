/*
 * Runs a chat-style screen that first ties the user to a table and then loads and shows two
 * message lists, all through one loader with id 1. Each load result reaches handleLoadResult,
 * which reads the shared field mode to decide how to read the response, so mode must be set before
 * every restartLoader call. The "WhereFrom" intent extra decides the first load: either fetch both
 * lists at once, or bind a table from the "RESULT" code. The input area switches between the soft
 * keyboard and a pager of faces, and the tag on the toggle button records which one is shown.
 * Failed loads post a delayed message to retryHandler.
 */
package com.oblavio.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.markupartist.android.widget.ActionBar;
import com.oblavio.data.CallServiceData;
import com.oblavio.data.ServerResponse;
import com.oblavio.ui.callservice.AcceptMessageAdapter;
import com.oblavio.ui.callservice.FacesAdapter;
import com.oblavio.ui.callservice.SendMessageAdapter;
import com.oblavio.ui.model.MessageItem;
import com.oblavio.util.NetworkUtils;
import com.oblavio.util.ToastUtils;
import com.oblavio.util.UserSession;
import com.oblavio.widget.CustomListView;
import com.oblavio.widget.MessageCache;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import roboguice.inject.InjectView;

public class CallService extends BaseActivity
        implements LoaderCallbacks<ServerResponse> {

    @InjectView(R.id.id_actionbar)
    private ActionBar actionBar;
    @InjectView(R.id.id_faces_container_indicator)
    private CirclePageIndicator facesIndicator;
    @InjectView(R.id.id_callService_et_message)
    public EditText messageInput;
    @InjectView(R.id.id_callService_image_input)
    private ImageView inputToggleButton;
    @InjectView(R.id.id_callService_image_send)
    ImageView sendButton;
    @InjectView(R.id.id_call_server_sendMsg_contaner)
    private View sendContainer;
    @InjectView(R.id.id_callService_lv_sendMsg)
    public CustomListView sendMsgList;
    @InjectView(R.id.id_callService_lv_acceptMsg)
    public ListView acceptMsgList;
    @InjectView(R.id.id_callService_faces_container)
    private ViewPager facesPager;
    @InjectView(R.id.id_layout1)
    private RelativeLayout facesContainer;
    @InjectView(R.id.login_status)
    public View statusView;
    @InjectView(R.id.login_status_message)
    public TextView statusText;
    @InjectView(R.id.id_callServices_tv_noReply)
    TextView noReplyText;

    private FacesAdapter facesAdapter;
    public SendMessageAdapter sendAdapter;
    public AcceptMessageAdapter acceptAdapter;
    public InputMethodManager inputMethodManager;
    /**
     * Built once in setupViews and reused by deleteLastChar to feed a DEL key-down into the
     * message input.
     */
    private KeyEvent deleteKeyEvent;
    /**
     * Code string taken from the "RESULT" extra or from a scan result; it is passed to the loader
     * under the "qrCode" key. It is null if the extra is absent.
     */
    private String scanResult = "";
    /**
     * Read by the SEND_MESSAGE_LIST and ACCEPTE_MESSAGE_LIST branches of handleLoadResult; when it
     * is null or empty, those branches leave the adapters unchanged.
     */
    ArrayList<MessageItem> pendingMessages;
    /**
     * Selects which branch of handleLoadResult handles the next ServerResponse, so it is assigned
     * just before each restartLoader.
     */
    CallServiceMode mode = CallServiceMode.NETWORK_TYPE_DEFAULT;
    CallServiceData serviceData;
    /**
     * Gates sending in onClickListener; it becomes true on entry from home or on a 200 reply to a
     * table bind.
     */
    private boolean isLoggedIn = false;
    /**
     * Skips the reload in the first onResume, because setupViews has already started a load.
     */
    public boolean firstLaunch = true;
    CallService activity;
    public boolean loading = false;
    private EntrySource source = null;
    TextWatcher inputWatcher = new InputWatcher(this);
    private BroadcastReceiver updateReceiver = new UpdateReceiver(this);
    /**
     * Static, so one cache is shared by every instance of this activity.
     */
    public static MessageCache messageCache = new MessageCache();
    public Handler retryHandler = new RetryHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callservice);
        // Kept as the Context for network checks, adapters, intents and the loader.
        activity = this;
        setupViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A re-delivered intent makes the next onResume reload both lists.
        this.firstLaunch = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume after the first, restarting loader 1 with no arguments discards the
        // previous result and fetches both lists again. When offline, a long toast is shown
        // instead.
        if (!firstLaunch) {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                mode = CallServiceMode.NETWORK_TYPE_BOTH_MESSAGE_LIST;
                statusView.setVisibility(View.VISIBLE);
                statusText.setText(R.string.str_public_label01);
                getSupportLoaderManager().restartLoader(1, null, this);
            } else {
                ToastUtils.show(R.string.str_public_not_networking, 1);
            }
        }
        // Cleared after the first pass, so every later resume reloads.
        firstLaunch = false;
    }

    private void setupViews() {
        actionBar.setHomeAction(new HomeActionListener(this));
        actionBar.a(new ActionBarItemListener(this, getString(R.string.str_label01)));

        // acceptMsgList shows sendAdapter's items. The footer is added before setAdapter, because
        // older Android versions reject addFooterView after an adapter is set.
        sendAdapter = new SendMessageAdapter(activity, null);
        View footerView = ((LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listfooter, null, false);
        acceptMsgList.addFooterView(footerView);
        acceptMsgList.setAdapter(sendAdapter);
        // Always-scroll transcript mode together with stack-from-bottom keeps the newest row in
        // view as items are added.
        acceptMsgList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        acceptMsgList.setStackFromBottom(true);

        // sendMsgList is backed by acceptAdapter, the adapter that outgoing text is appended to in
        // onClickListener.
        acceptAdapter = new AcceptMessageAdapter(activity, null);
        View tailView = ((LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listfooter, null, false);
        sendMsgList.addFooterView(tailView);
        sendMsgList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        sendMsgList.setAdapter(acceptAdapter);

        deleteKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

        scanResult = getIntent().getStringExtra("RESULT");
        messageInput.setOnClickListener(new SendClickListener(this));
        messageInput.addTextChangedListener(inputWatcher);
        statusView.setVisibility(View.VISIBLE);
        statusText.setText(R.string.str_public_label01);
        // A missing extra yields null, which takes the else branch below and binds with
        // scanResult.
        source = (EntrySource) getIntent().getSerializableExtra("WhereFrom");
        // From home the table is already stored in UserSession, so only the lists are fetched. Any
        // other source binds a table in DEFAULT mode, using the code as the "qrCode" argument.
        if (source == EntrySource.FROM_HOME) {
            isLoggedIn = true;
            actionBar.setTitle(UserSession.getTableName(), true);
            if (NetworkUtils.isNetworkAvailable(activity)) {
                mode = CallServiceMode.NETWORK_TYPE_BOTH_MESSAGE_LIST;
                statusView.setVisibility(View.VISIBLE);
                statusText.setText(R.string.str_public_label01);
                getSupportLoaderManager().restartLoader(1, null, this);
            } else {
                ToastUtils.show(R.string.str_public_not_networking, 1);
            }
        } else {
            mode = CallServiceMode.NETWORK_TYPE_DEFAULT;
            Bundle bundle = new Bundle();
            bundle.putString("qrCode", scanResult);
            getSupportLoaderManager().restartLoader(1, bundle, this);
        }

        // Registered here and unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ANDROID.ACTION.UPDATE_CALLSERVER_ACTION");
        registerReceiver(updateReceiver, intentFilter);

        // The send button starts disabled.
        sendButton.setEnabled(false);

        ListTouchListener listTouchListener = new ListTouchListener(this);
        sendMsgList.setOnTouchListener(listTouchListener);

        ContainerTouchListener containerTouchListener = new ContainerTouchListener(this);
        sendContainer.setOnTouchListener(containerTouchListener);

        // Set up faces adapter.
        facesAdapter = new FacesAdapter(activity);
        facesPager.setAdapter(facesAdapter);
        // Bind the indicator to the pager.
        facesIndicator.setViewPager(facesPager);
        ViewGroup.LayoutParams layoutParams = facesPager.getLayoutParams();
        // Makes room for two rows of faces, each row the item height plus 15, plus the indicator.
        // For example, with an item height of 60 and an indicator of 20: (60+15)*2+20 = 170.
        layoutParams.height = (facesAdapter.getItemHeight() + 15) * 2 + facesIndicator.getHeight();
        facesPager.setLayoutParams(layoutParams);
        // The panel starts open, with the toggle tag set to 1.
        showFacesPanel();
    }

    /**
     * Checks run in this order for the send button: network, then empty text, then login. A
     * message is accepted only if all three pass.
     */
    public void onClickListener(View view) {
        String sendMsg;
        switch (view.getId()) {
            case R.id.id_callService_image_send:
                sendMsg = messageInput.getText().toString();
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    if (TextUtils.isEmpty(sendMsg)) {
                        ToastUtils.show(R.string.str_label07, 0);
                    } else if (isLoggedIn) {
                        // Appends the text with type 0 to acceptAdapter, clears the input and
                        // scrolls. The posted ScrollToBottomTask runs after the list has laid out
                        // the new row.
                        acceptAdapter.addMessage(sendMsg, 0);
                        messageInput.setText("");
                        int number = sendMsgList.getAdapter().getCount();
                        sendMsgList.smoothScrollToPosition(number);
                        sendMsgList.post(new ScrollToBottomTask(this));
                    } else {
                        ToastUtils.show(R.string.str_label09, 0);
                    }
                } else {
                    ToastUtils.show(R.string.str_public_not_networking, 1);
                }
                break;
            case R.id.id_callService_image_input:
                toggleInputMode();
                break;
        }
    }

    /**
     * Forcing tag 1 makes toggleInputMode take the keyboard branch: the keyboard is shown, the
     * list is scrolled to the end and the faces panel is hidden.
     */
    final void restoreInputMode() {
        inputToggleButton.setTag(1);
        toggleInputMode();
    }

    /**
     * The tag is 1 while the faces panel is visible and null while it is hidden; toggleInputMode
     * relies on this.
     */
    private void showFacesPanel() {
        inputToggleButton.setImageResource(R.drawable.btn_input_software);
        inputToggleButton.setTag(1);
        facesContainer.setVisibility(View.VISIBLE);
    }

    public void hideFacesPanel() {
        inputToggleButton.setImageResource(R.drawable.btn_face);
        inputToggleButton.setTag(null);
        facesContainer.setVisibility(View.GONE);
    }

    /**
     * A null tag means the keyboard is active, so it is hidden and the faces are shown. Otherwise
     * the keyboard is shown and the panel is closed.
     */
    private void toggleInputMode() {
        if (inputToggleButton.getTag() == null) {
            inputMethodManager.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
            showFacesPanel();
        } else {
            inputMethodManager.showSoftInput(messageInput, 0);
            // Jumps to the last message and then smooth-scrolls to the wrapped adapter's count,
            // which also counts the footer row.
            sendMsgList.setSelection(acceptAdapter.getCount());
            sendMsgList.smoothScrollToPosition(sendMsgList.getAdapter().getCount());
            hideFacesPanel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 with RESULT_OK carries a new code in "RESULT", so the table is bound
        // again in DEFAULT mode.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            mode = CallServiceMode.NETWORK_TYPE_DEFAULT;
            scanResult = data.getStringExtra("RESULT");
            Bundle bundle = new Bundle();
            bundle.putString("qrCode", scanResult);
            getSupportLoaderManager().restartLoader(1, bundle, this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void insertText(String text) {
        Editable eb = messageInput.getText();
        // Inserts at the cursor position rather than appending.
        eb.insert(messageInput.getSelectionStart(), text);
    }

    /**
     * Sends DEL through the EditText so deletion acts at the cursor like a keyboard key. Nothing
     * is sent when the input is empty.
     */
    public void deleteLastChar() {
        if (!TextUtils.isEmpty(messageInput.getText())) {
            messageInput.onKeyDown(KeyEvent.KEYCODE_DEL, deleteKeyEvent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }
    }

    // Loader
    @Override
    public Loader<ServerResponse> onCreateLoader(int id, Bundle args) {
        // args is the "qrCode" bundle for table binds and null for list reloads.
        return new MessageLoader(this, activity, args);
    }

    @Override
    public void onLoadFinished(Loader<ServerResponse> loader, ServerResponse data) {
        handleLoadResult(loader, data);
    }

    /**
     * A null response is ignored. Otherwise mode picks the branch, and a status of 200 means
     * success.
     */
    public void handleLoadResult(Loader<ServerResponse> loader, ServerResponse data) {
        if (data == null) {
            return;
        }

        switch (mode) {
            case NETWORK_TYPE_DEFAULT:
                // On success the table id and name are stored in UserSession, the status view is
                // hidden, sending is enabled and the title is set. On failure a notice is shown
                // and message 1 is posted after 2000 ms. The server message is shown as a toast
                // either way.
                if (data.getStatus() == 200) {
                    UserSession.setTable(data.getTable().getId(), data.getTable().getName());
                    statusView.setVisibility(View.GONE);
                    isLoggedIn = true;
                    actionBar.setTitle(data.getTable().getName(), true);
                } else {
                    statusText.setText(R.string.str_label26);
                    retryHandler.sendEmptyMessageDelayed(1, 2000L);
                }
                ToastUtils.show(data.getMessage(), 0);
                break;
            case NETWORK_TYPE_UNBINDTABLE:
                // On success the table is cleared from UserSession, AccessCode opens with
                // FROM_CALLSERVER, this activity finishes, and then the keyboard, faces panel and
                // both adapters are reset.
                if (data.getStatus() == 200) {
                    UserSession.setTable(null, null);
                    statusText.setText(R.string.str_label13);
                    Intent intent = new Intent();
                    intent.setClass(activity, AccessCode.class);
                    intent.putExtra("WhereFrom", EntrySource.FROM_CALLSERVER);
                    startActivity(intent);
                    finish();
                    inputMethodManager.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
                    hideFacesPanel();
                    sendAdapter.clear();
                    acceptAdapter.clear();
                } else {
                    statusView.setVisibility(View.GONE);
                }
                ToastUtils.show(data.getMessage(), 0);
                break;
            case NETWORK_TYPE_SEND_MESSAGE_LIST:
                loading = false;
                // A non-200 status posts message 1 only if an adapter is null or either adapter
                // holds no messages.
                if (data.getStatus() != 200 &&
                        (acceptAdapter == null || sendAdapter == null ||
                                acceptAdapter.getMessages().size() == 0 ||
                                sendAdapter.getMessages().size() == 0)) {
                    statusView.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.str_label_callserver_27);
                    retryHandler.sendEmptyMessageDelayed(1,
                            2000L);
                }
                statusView.setVisibility(View.GONE);

                // If acceptAdapter is empty it adopts the pending list. Otherwise each shown
                // message takes the nonzero status of the pending message with the same id.
                // Example: shown id 7 has status 0 and pending id 7 has status 2, so shown becomes
                // 2; a pending status of 0 leaves shown unchanged.
                if (pendingMessages != null && !pendingMessages.isEmpty()) {
                    ArrayList<MessageItem> messages = acceptAdapter.getMessages();
                    if (messages == null || messages.size() == 0) {
                        acceptAdapter.setMessages(pendingMessages);
                    } else {
                        // Copy the reported status onto the matching messages already shown.
                        for (MessageItem reply : messages) {
                            for (MessageItem message : pendingMessages) {
                                if (reply.getId() == message.getId()) {
                                    if (message.getStatus() != 0)
                                        reply.setStatus(message.getStatus());
                                }
                            }
                            acceptAdapter.setMessages(messages);
                        }
                    }
                    // The reply list is shown, and the no-reply text hidden, only when sendAdapter
                    // holds more than one item.
                    if (sendAdapter.getCount() > 1) {
                        acceptMsgList.setVisibility(View.VISIBLE);
                        noReplyText.setVisibility(View.GONE);
                    }
                }
                break;
            case NETWORK_TYPE_ACCEPTE_MESSAGE_LIST:
                loading = false;
                // Failure is acted on only when sendAdapter is null or holds exactly one message.
                // Otherwise the pending list replaces sendAdapter's content.
                if (data.getStatus() != 200 && (sendAdapter == null ||
                        sendAdapter.getMessages().size() == 1)) {
                    statusView.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.str_label_callserver_27);
                    retryHandler.sendEmptyMessageDelayed(1,
                            2000L);
                } else {
                    statusView.setVisibility(View.GONE);
                    if (pendingMessages != null
                            && !pendingMessages.isEmpty()) {
                        sendAdapter.clear();
                        sendAdapter.addMessages(pendingMessages);
                        if (sendAdapter.getCount() > 1) {
                            acceptMsgList.setVisibility(View.VISIBLE);
                            noReplyText.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case NETWORK_TYPE_BOTH_MESSAGE_LIST:
                loading = false;
                // This branch reads serviceData, not data. Accepted messages go to sendAdapter and
                // sent messages to acceptAdapter. acceptAdapter is always cleared first, while
                // sendAdapter is replaced only when the accepted list is non-null.
                if (data.getStatus() != 200 &&
                        (serviceData == null || serviceData.getMessages() == null)) {
                    statusView.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.str_label_callserver_27);
                    retryHandler.sendEmptyMessageDelayed(1,
                            2000L);
                } else {
                    statusView.setVisibility(View.GONE);
                    if (serviceData.getMessages() != null) {
                        acceptAdapter.clear();
                        if (serviceData.getMessages().getAcceptedMessages() != null)
                            sendAdapter.setMessages(serviceData.getMessages().getAcceptedMessages());
                        if (serviceData.getMessages().getSentMessages() != null) {
                            acceptAdapter.setMessages(serviceData.getMessages().getSentMessages());
                        }
                        if (sendAdapter.getCount() > 1) {
                            acceptMsgList.setVisibility(View.VISIBLE);
                            noReplyText.setVisibility(View.GONE);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<ServerResponse> loader) {
    }

}
