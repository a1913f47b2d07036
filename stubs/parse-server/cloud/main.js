// Cloud code of the stand-in backend: the app's own server functions.

async function admins() {
  const config = await Parse.Config.get({ useMasterKey: true });
  return config.get('admins') || [];
}

function caller(req) {
  if (!req.user) throw new Parse.Error(Parse.Error.INVALID_SESSION_TOKEN, 'Log in first');
  return req.user.get('username');
}

// The SMS gateway's stand-in: each SMS is recorded as an Sms row.
Parse.Cloud.define('stealthy_sms', async (req) => {
  const { sender, recipient, message } = req.params;
  if (!recipient || !message) throw new Parse.Error(Parse.Error.VALIDATION_ERROR, 'recipient and message are required');
  const sms = new Parse.Object('Sms');
  await sms.save({ sender, recipient, message }, { useMasterKey: true });
  return { sent: true };
});

// An admin's report hides the chat for everyone; anyone else's is kept as a Report row.
Parse.Cloud.define('report', async (req) => {
  const username = caller(req);
  const { dialogueId, chatname } = req.params;
  const dialogue = await new Parse.Query('Dialogues').get(dialogueId, { useMasterKey: true });
  if ((await admins()).includes(username)) {
    await dialogue.save({ hidden: true }, { useMasterKey: true });
    return { user: 'admin', action: `"${chatname}" is hidden` };
  }
  const report = new Parse.Object('Report');
  await report.save({ dialogueId, chatname, user: username }, { useMasterKey: true });
  return { user: 'user' };
});

// Its author or an admin deletes a message.
Parse.Cloud.define('delete_message', async (req) => {
  const username = caller(req);
  const message = await new Parse.Query('Messages').get(req.params.messageId, { useMasterKey: true });
  if (message.get('user') !== username && !(await admins()).includes(username)) {
    throw new Parse.Error(Parse.Error.OPERATION_FORBIDDEN, 'Only its author or an admin can delete a message');
  }
  await message.destroy({ useMasterKey: true });
  return { action: 'The message was deleted' };
});

// The PostgreSQL adapter cannot do MongoDB's "array field equals scalar" (= array contains):
// {"groupUsers": "alice"} becomes {"groupUsers": {"$all": ["alice"]}}.
Parse.Cloud.beforeFind('Dialogues', (req) => {
  const where = req.query._where;
  for (const k of ['groupUsers', 'VKusers']) {
    if (where[k] !== undefined && where[k] !== null && typeof where[k] !== 'object') where[k] = { $all: [where[k]] };
  }
});

// Hidden chats are found no more.
Parse.Cloud.afterFind('Dialogues', (req) => req.objects.filter((o) => o.get('hidden') !== true));
