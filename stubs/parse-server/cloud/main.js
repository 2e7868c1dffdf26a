// Stand-in for the product's own Parse cloud code (getTime, sendverificationcode) with an outbox that tests read instead of an SMS.
const outbox = {};
module.exports = { outbox };

const pad = (n) => String(n).padStart(2, '0');

Parse.Cloud.define('getTime', () => {
  const d = new Date();
  return d.getFullYear() + '/' + pad(d.getMonth() + 1) + '/' + pad(d.getDate()) + ' ' +
    pad(d.getHours()) + ':' + pad(d.getMinutes()) + ':' + pad(d.getSeconds());
});

Parse.Cloud.define('sendverificationcode', (req) => {
  const code = 1000 + Math.floor(Math.random() * 99000);
  outbox[req.params.number] = code;
  return code;
});

Parse.Cloud.define('outbox', () => outbox, { requireMaster: true });
