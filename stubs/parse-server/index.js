// Stand-in for the product's own Parse Server (over PostgreSQL) and its SMS service for +98 numbers; `--seed` loads seed.json.
const APP_ID = process.env.PARSE_APP_ID || 'royalvas';
const CLIENT_KEY = process.env.PARSE_CLIENT_KEY || 'royalvas-client';
const MASTER_KEY = process.env.PARSE_MASTER_KEY || 'royalvas-master';
const PORT = Number(process.env.PARSE_PORT || 1337);
const SMS_PORT = Number(process.env.SMS_PORT || 3000);
const DB_NAME = process.env.PARSE_DB_NAME || 'royalvas';
const DB_SERVER = process.env.PARSE_DB_SERVER || 'postgres://postgres@127.0.0.1:5432';

const express = require('express');
const { Client } = require('pg');
const { ParseServer } = require('parse-server');
const SERVER_URL = 'http://127.0.0.1:' + PORT + '/parse';

async function createDatabase() {
  const client = new Client({ connectionString: DB_SERVER + '/postgres' });
  await client.connect();
  const found = await client.query('SELECT 1 FROM pg_database WHERE datname = $1', [DB_NAME]);
  if (found.rowCount === 0) await client.query('CREATE DATABASE "' + DB_NAME + '"');
  await client.end();
}

// Each seed row carries its own objectId; rows whose objectId exists already are skipped.
async function seed() {
  const data = require('./seed.json');
  const headers = { 'X-Parse-Application-Id': APP_ID, 'X-Parse-Master-Key': MASTER_KEY, 'Content-Type': 'application/json' };
  for (const className of Object.keys(data)) {
    const found = await (await fetch(SERVER_URL + '/classes/' + className + '?keys=objectId&limit=1000', { headers })).json();
    const ids = (found.results || []).map((row) => row.objectId);
    for (const row of data[className].filter((row) => !ids.includes(row.objectId))) {
      const res = await fetch(SERVER_URL + '/classes/' + className, { method: 'POST', headers, body: JSON.stringify(row) });
      if (!res.ok) throw new Error(className + ' ' + row.objectId + ': ' + (await res.text()));
    }
  }
  console.log('seeded');
}

async function main() {
  await createDatabase();
  const server = new ParseServer({
    databaseURI: DB_SERVER + '/' + DB_NAME,
    cloud: __dirname + '/cloud/main.js',
    appId: APP_ID,
    clientKey: CLIENT_KEY,
    restAPIKey: CLIENT_KEY,
    masterKey: MASTER_KEY,
    serverURL: SERVER_URL,
    allowClientClassCreation: true,
    allowCustomObjectId: true,
    // Files (avatars) on disk under ./files; the product's server took uploads before sign-up too (ActRegister).
    filesAdapter: new (require('@parse/fs-files-adapter'))(),
    fileUpload: { enableForPublic: true },
    // Users readable by all, as the product's server had them: the admin chat inbox includes each chat's _User.
    enforcePrivateUsers: false,
  });
  await server.start();
  const app = express();
  // The product's server took the `emailVerified: false` a new account sends at sign-up (ActLogin,
  // ActRegister); Parse Server 8 refuses any client value, so that one value is dropped here.
  app.use('/parse/users', express.json({ type: () => true }), (req, res, next) => {
    if (req.body && req.body.emailVerified === false) delete req.body.emailVerified;
    next();
  });
  app.use('/parse', server.app);
  await new Promise((resolve) => app.listen(PORT, '127.0.0.1', resolve));

  const { outbox } = require('./cloud/main.js');
  const sms = express();
  sms.get('/sendVerificationSmsiran', (req, res) => {
    const code = 10000 + Math.floor(Math.random() * 90000);
    outbox[req.query.mobile] = code;
    res.json({ Response: [JSON.stringify({ verificationcode: code })] });
  });
  await new Promise((resolve) => sms.listen(SMS_PORT, '127.0.0.1', resolve));
  console.log('parse-server on ' + SERVER_URL + ', sms on http://127.0.0.1:' + SMS_PORT);
  if (process.argv.includes('--seed')) await seed();
  console.log('ready');
}

main().catch((e) => { console.error(e); process.exit(1); });
